package com.synedor.chat.message

import com.synedor.chat.model.LiveChatMessage

/**
 * Carries an amount alongside the message, unlike the plain TextItem.
 */
data class PlusChatItem(
    val message: LiveChatMessage,
    val amount: Int
) : ChatItem()
