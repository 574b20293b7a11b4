/*
 * Serializable pair naming the channel that blocks and the channel it blocks.
 */
package com.synedor.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class BlockChannelRequest(
    val blockerChannelId: String,
    val blockedChannelId: String
)
