/*
 * Serializable details of a banned channel, where only channelId must be given and every other
 * field defaults to an empty string.
 */
package com.synedor.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class BannedUserDetails(
    val channelId: String,
    val channelUrl: String = "",
    val displayName: String = "",
    val profileImageUrl: String = ""
)
