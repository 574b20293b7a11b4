/*
 * Login result for a guest, whose user info defaults to null.
 */
package com.synedor.chat.auth

import com.synedor.chat.model.UserInfo

data class GuestSuccess(val userInfo: UserInfo? = null) : LoginResult()
