// Stand-in for Landscapist's CoilImage (com.skydoves.landscapist.coil), which has no desktop/JVM
// build: hands the work on to Coil 3's SubcomposeAsyncImage. Network loading comes from
// coil-network-ktor3, which registers its fetcher through the service loader.
package com.skydoves.landscapist.coil

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil3.compose.SubcomposeAsyncImage
import com.skydoves.landscapist.ImageOptions

@Composable
fun CoilImage(
    imageModel: () -> Any?,
    modifier: Modifier = Modifier,
    imageOptions: ImageOptions = ImageOptions(),
    failure: @Composable (() -> Unit)? = null,
) {
    // Always passes a null content description, unlike Landscapist, which takes it from
    // ImageOptions.
    SubcomposeAsyncImage(
        model = imageModel(),
        contentDescription = null,
        modifier = modifier,
        contentScale = imageOptions.contentScale,
        error = failure?.let { slot -> { slot() } },
    )
}
