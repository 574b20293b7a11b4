package com.synedor.chat.model

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a live chat.
 *
 * @param id The live chat id.
 * @param channelId The channel id.
 * @param streamId The stream id.
 * @param publishedAt When the live chat was published.
 * @param status The status of this live chat.
 * @param settings Live chat settings.
 */
@Serializable
data class LiveChat(
    @SerialName("id")
    val id: String,
    val channelId: String,
    val streamId: String,
    @Contextual
    val publishedAt: Instant,
    val status: LiveChatStatus,
    val settings: LiveChatSettings = LiveChatSettings(),
)
