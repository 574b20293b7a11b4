/*
 * Holds the id returned for a created channel, decoded through kotlinx.serialization.
 */
package com.synedor.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateChannelResponse(
    val id: String
)
