package com.synedor.chat.message

import com.synedor.chat.model.LiveChatMessage

/**
 * Carries an amount alongside the message, unlike the plain Text item.
 */
data class PlusChat(
    val message: LiveChatMessage,
    val amount: Int
) : ChatItem()
