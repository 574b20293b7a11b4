/*
 * Serializable registration request body; leaving the profile image URL out of it makes it null.
 */
package com.synedor.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequestForZAuth(
    val email: String,
    val password: String,
    val displayName: String,
    val profileImgUrl: String? = null
)
