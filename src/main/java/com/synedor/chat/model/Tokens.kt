/*
 * Access and refresh token pair, both required, with camel-case keys.
 */
package com.synedor.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class Tokens(
    val accessToken: String,
    val refreshToken: String
)
