package com.synedor.chat.message

import com.synedor.chat.model.LiveChatMessage

/**
 * A plain text chat item.
 */
data class TextItem(
    val message: LiveChatMessage
) : ChatItem()
