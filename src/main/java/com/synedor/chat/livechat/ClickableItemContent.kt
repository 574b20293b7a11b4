/*
 * Renders the chat item at an index inside a lazy list, wrapping the caller's content in a
 * clickable box. Clicks on a TextItem pass its message to onClick, and clicks on any other item
 * kind do nothing.
 */
package com.synedor.chat.livechat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.synedor.chat.message.ChatItem
import com.synedor.chat.message.TextItem

/**
 * Every item gets the same timestamp flag, which content receives as its second argument.
 */
class ClickableItemContent(
    private val items: List<ChatItem>,
    private val onClick: (Any) -> Unit,
    private val content: @Composable (ChatItem, Boolean) -> Unit,
    private val showTimestamp: Boolean
) {

    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        val item = items[index]

        // The interaction source is remembered so it survives recomposition, and with a null
        // indication a click shows no visual feedback.
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            Modifier.clickable(interactionSource, indication = null) { if (item is TextItem) onClick(item.message) },
            contentAlignment = Alignment.TopStart
        ) { content(item, showTimestamp) }
    }
}
