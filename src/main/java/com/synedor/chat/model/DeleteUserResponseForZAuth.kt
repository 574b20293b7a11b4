/*
 * Same shape as DeleteUserResponse: an optional "message" string that defaults to null when
 * missing.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeleteUserResponseForZAuth(
    @SerialName("message")
    val message: String? = null,
)
