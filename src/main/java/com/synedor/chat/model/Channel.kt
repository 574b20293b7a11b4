package com.synedor.chat.model

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Channel object.
 */
@Serializable
data class Channel(
    val id: String,
    val ownerId: String,
    @Contextual
    val publishedAt: Instant,
    val title: String,
    val description: String = "",
    val customUrl: String = "",
    val displayName: String = "",
    val profileImageUrl: String = ""
)
