/*
 * Holds the single id field decoded from a delete-message reply.
 */
package com.synedor.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class DeleteMessageResponse(
    val id: String
)
