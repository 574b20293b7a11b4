/*
 * Renders the string at an index of a lazy list as padded, clickable text and passes the clicked
 * string to onClick. Every entry equal to selectedValue is shown on gray, so duplicates are all
 * highlighted.
 */
package com.synedor.chat.livechat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class TextItemContent(
    private val items: List<String>,
    private val onClick: (String) -> Unit,
    private val selectedValue: String
) {

    @Composable
    fun LazyItemScope.renderText(index: Int) {
        val text = items[index]

        // Padding comes before clickable and background, so the 4 dp margin lies outside both the
        // touch area and the gray highlight.
        Text(
            text,
            Modifier
                .padding(4.dp)
                .clickable { onClick(text) }
                .background(if (selectedValue == text) Color.Gray else Color.Transparent)
        )
    }
}
