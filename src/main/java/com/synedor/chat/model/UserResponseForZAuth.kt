/*
 * User record with a numeric Long id and an optional profileImgUrl.
 */
package com.synedor.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class UserResponseForZAuth(
    val id: Long,
    val email: String,
    val displayName: String,
    val profileImgUrl: String? = null
)
