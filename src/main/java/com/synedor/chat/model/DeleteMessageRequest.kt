/*
 * Names one message to delete within a chat.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeleteMessageRequest(
    @SerialName("id")
    val liveChatId: String,
    val liveChatMessageId: String
)
