// Stand-in for Landscapist's ImageOptions (com.skydoves.landscapist), which has no desktop/JVM build.
package com.skydoves.landscapist

import androidx.compose.ui.layout.ContentScale

/**
 * Keeps only contentScale; Landscapist's ImageOptions also carries alignment, contentDescription,
 * colorFilter and alpha.
 */
data class ImageOptions(val contentScale: ContentScale = ContentScale.Crop)
