/*
 * User record whose id, email and name may all be null.
 */
package com.synedor.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class UserInfo(
    val id: String?,
    val email: String?,
    val name: String?,
    val profile: UserInfoProfile? = null
)
