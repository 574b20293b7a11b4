package com.synedor.chat.message

/**
 * Base type for the chat item variants.
 */
sealed class ChatItem
