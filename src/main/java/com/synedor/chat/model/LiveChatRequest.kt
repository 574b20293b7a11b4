package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request model identifying a live chat by its id.
 */
@Serializable
data class LiveChatRequest(
    @SerialName("id")
    val liveChatId: String,
)
