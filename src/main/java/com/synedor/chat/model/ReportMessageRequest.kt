/*
 * Serializes a live chat id, message id and reason under JSON keys matching their names, and none
 * has a default.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReportMessageRequest(
    @SerialName("liveChatId") val liveChatId: String,
    @SerialName("liveChatMessageId") val liveChatMessageId: String,
    @SerialName("reason") val reason: String
)
