/*
 * Serializable display name and image URL; with no defaults, default Json decoding requires both
 * keys, though either value may be null.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserInfoProfile(
    @SerialName("displayName")
    val displayName: String?,
    @SerialName("imageUrl")
    val imageUrl: String?
)
