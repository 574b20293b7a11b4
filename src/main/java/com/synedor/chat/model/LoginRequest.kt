/*
 * Login credentials body; neither field has a default, so decoding without either one throws.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    @SerialName("email")
    val email: String,
    @SerialName("password")
    val password: String
)
