/*
 * Serializable request with four required strings and no defaults.
 */
package com.synedor.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class SendPrivateMessageRequest(
    val liveChatId: String,
    val message: String,
    val type: String,
    val recipientChannelId: String
)
