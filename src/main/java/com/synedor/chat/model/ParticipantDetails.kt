/*
 * Holds one chat participant's channel identity, display details and role flags as a
 * kotlinx.serialization value whose JSON keys match the property names.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding requires only channelId; any other missing key falls back to an empty string or false.
 */
@Serializable
data class ParticipantDetails(
    @SerialName("channelId")
    val channelId: String,
    @SerialName("channelUrl")
    val channelUrl: String = "",
    @SerialName("displayName")
    val displayName: String = "",
    @SerialName("profileImageUrl")
    val profileImageUrl: String = "",
    @SerialName("isVerified")
    val isVerified: Boolean = false,
    @SerialName("isChatOwner")
    val isChatOwner: Boolean = false,
    @SerialName("isChatSponsor")
    val isChatSponsor: Boolean = false,
    @SerialName("isChatModerator")
    val isChatModerator: Boolean = false,
)
