/*
 * Renders lazy-list rows from two kinds of prepared data. ItemRowContent draws a PlusChatItem or a
 * ChatActionItem as a 32 dp tinted circle with an emoji and reports taps with the item itself.
 * TextCellRowContent lays out one list of strings as a full-width Row of equally weighted text
 * cells and reports the tapped string. Both classes index straight into their list, so every index
 * must come from that same list.
 */
package com.synedor.chat.livechat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.synedor.chat.message.ChatActionItem
import com.synedor.chat.message.ChatItem
import com.synedor.chat.message.PlusChatItem

/**
 * Рендер элемента списка: круглые кнопки для Plus-элемента и action-элемента,
 * прочие элементы не отображаются.
 */
class ItemRowContent(
    private val items: List<ChatItem>,
    private val onItemClick: (ChatItem) -> Unit
) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // items[index] throws if index is outside the list given at construction.
        val item = items[index]
        // Any other ChatItem subtype emits nothing, so its slot in the list takes no space.
        when (item) {
            is PlusChatItem -> {
                // Yellow tinted circle. The click lambda passes the PlusChatItem back unchanged.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .background(Color.Yellow.copy(alpha = 0.3f), CircleShape)
                        .clickable { onItemClick(item) },
                    contentAlignment = Alignment.Center
                ) {
                    Text("💰", style = TextStyle(fontSize = 20.sp))
                }
            }
            is ChatActionItem -> {
                // Same layout as the Plus button, but with a green tint, for ChatActionItem.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .background(Color.Green.copy(alpha = 0.3f), CircleShape)
                        .clickable { onItemClick(item) },
                    contentAlignment = Alignment.Center
                ) {
                    Text("🎨", style = TextStyle(fontSize = 20.sp))
                }
            }
            else -> {}
        }
    }
}

class TextCellRowContent(private val items: List<List<String>>, private val onItemClick: (String) -> Unit) {

    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // Each list entry is one visual row of cells, not a single cell.
        val rowItems = items[index]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Every cell has weight 1f, so the cells split the width left after the 8 dp gaps
            // equally.
            for (item in rowItems) {
                Text(
                    text = item,
                    modifier = Modifier
                        .weight(1f)
                        .clickable { onItemClick(item) }
                        .padding(4.dp),
                    style = TextStyle(fontSize = 24.sp),
                    textAlign = TextAlign.Center
                )
            }
            // Pad short rows so every row has eight equal cells
            repeat(8 - rowItems.size) {
                // For example, three strings add five spacers, and each cell then takes one eighth
                // of the free width. A negative count runs zero times, so rows longer than eight
                // share the width among their own cells.
                Spacer(Modifier.weight(1f))
            }
        }
    }
}
