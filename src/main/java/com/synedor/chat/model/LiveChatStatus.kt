/*
 * Chat status enum, serialized as the lowercase strings ready, open and close.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class LiveChatStatus {
    @SerialName("ready")
    READY,
    @SerialName("open")
    OPEN,
    @SerialName("close")
    CLOSE
}
