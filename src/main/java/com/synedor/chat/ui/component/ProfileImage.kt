/*
 * Draws a 24dp circular avatar. When a URL is given, the image is loaded with Coil; otherwise a
 * colored circle shows the first character of the name. The color is derived from that character
 * and remembered per name. The same initials view is used when the image fails to load, so both
 * fallbacks look the same.
 */
package com.synedor.chat.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.coil.CoilImage

@Composable
fun ProfileImage(url: String?, name: String) {
    // Fallback background color chosen from the first letter of the name
    val color = remember(name) {
        // An empty name falls back to 'a', so it still gets a color while InitialsView shows no
        // letter.
        val first = name.firstOrNull() ?: 'a'
        val hash = first.hashCode()
        val colors = listOf(
            Color(0xFFF44336), Color(0xFF2196F3), Color(0xFF4CAF50), Color(0xFFFF9800),
            Color(0xFF9C27B0), Color(0xFF009688), Color(0xFFE91E63), Color(0xFF795548),
            Color(0xFF607D8B)
        )
        // Char.hashCode() is the character code, which is never negative, so the index stays in
        // range; for example 'a' is 97, and 97 % 9 = 7, giving index 7.
        colors[hash % colors.size]
    }

    // A null or empty URL skips the network load entirely.
    if (url.isNullOrEmpty()) {
        InitialsView(name, color)
    } else {
        CoilImage(
            imageModel = { url },
            modifier = Modifier.size(24.dp).clip(CircleShape),
            imageOptions = ImageOptions(contentScale = ContentScale.Crop),
            failure = {
                InitialsView(name, color)
            },
        )
    }
}

@Composable
private fun InitialsView(name: String, color: Color) {
    // The character is shown as is, with no upper-casing, so a lowercase name shows a lowercase
    // letter.
    val letter = name.firstOrNull()?.toString() ?: ""

    Box(
        modifier = Modifier
            .size(24.dp)
            .clip(CircleShape)
            .background(color),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = letter,
            style = TextStyle(
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            ),
            modifier = Modifier.align(Alignment.Center)
        )
    }
}
