/*
 * Lists live chat message kinds; serialization uses each constant's SerialName event string
 * instead of its Kotlin name.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class LiveChatMessageType {
    @SerialName("textMessageEvent")
    TEXT,

    @SerialName("plusChatEvent")
    PLUS_CHAT,

    @SerialName("userBannedEvent")
    USER_BANNED,

    @SerialName("messageDeletedEvent")
    MESSAGE_DELETED,
}
