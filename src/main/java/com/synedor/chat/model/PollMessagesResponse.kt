/*
 * Holds a polled batch of live chat messages and a last message id; each is null when missing from
 * the payload.
 */
package com.synedor.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class PollMessagesResponse(
    val messages: List<LiveChatMessage>? = null,
    val lastLiveChatMessageId: String? = null,
)
