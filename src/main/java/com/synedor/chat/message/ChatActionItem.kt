package com.synedor.chat.message

/**
 * The sticker chat item (MessageType.PLUS_STICKER).
 */
data class ChatActionItem(
    val message: String
) : ChatItem()
