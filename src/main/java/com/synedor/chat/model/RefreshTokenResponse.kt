/*
 * Serializable response that wraps a required Tokens value read from the JSON key tokens.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenResponse(
    @SerialName("tokens")
    val tokens: Tokens,
)
