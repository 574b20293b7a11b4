/*
 * Serializable display name and image URL; null defaults let decoding accept missing keys, and
 * default Json encoding leaves them out.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserProfile(
    @SerialName("displayName")
    val displayName: String? = null,
    @SerialName("imageUrl")
    val imageUrl: String? = null
)
