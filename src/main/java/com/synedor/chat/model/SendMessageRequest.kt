package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// --- Mensajes ---

@Serializable
data class SendMessageRequest(
    @SerialName("liveChatId")
    val liveChatId: String,
    @SerialName("message")
    val message: String,
    @SerialName("type")
    val type: String,
)
