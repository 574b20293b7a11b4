/*
 * Serializable model with one optional "message" string, which is null when the key is absent.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeleteUserResponse(
    @SerialName("message")
    val message: String? = null,
)
