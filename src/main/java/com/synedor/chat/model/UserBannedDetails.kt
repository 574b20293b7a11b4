/*
 * Ban record in which banDurationSeconds defaults to null when absent.
 */
package com.synedor.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class UserBannedDetails(
    val bannedUserDetails: BannedUserDetails,
    val banType: BanType,
    val banDurationSeconds: Long? = null
)
