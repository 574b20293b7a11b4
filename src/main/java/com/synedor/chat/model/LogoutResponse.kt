/*
 * Serializes a JSON object holding one required string under the message key.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LogoutResponse(
    @SerialName("message")
    val message: String
)
