/*
 * Deserializes a JSON object whose single user key holds a UserResponse.
 */
package com.synedor.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class UserWrapper(
    val user: UserResponse
)
