/*
 * Login reply wrapping the issued tokens; decoding requires the tokens object.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    @SerialName("tokens")
    val tokens: Tokens
)
