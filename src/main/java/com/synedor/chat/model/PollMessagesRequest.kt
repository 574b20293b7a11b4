/*
 * Serializable poll request; limit defaults to 100, last message id to null.
 */
package com.synedor.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class PollMessagesRequest(
    val liveChatId: String,
    val limit: Int = 100,
    val lastLiveChatMessageId: String? = null
)
