package com.synedor.chat.model

import kotlinx.serialization.Serializable

/**
 * Response from the Block Channel API.
 */
@Serializable
data class BlockChannelResponse(
    val id: String
)
