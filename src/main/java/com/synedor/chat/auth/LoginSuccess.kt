/*
 * Successful login result holding user info, printed as Success(...).
 */
package com.synedor.chat.auth

import com.synedor.chat.model.UserInfo

data class LoginSuccess(val userInfo: UserInfo) : LoginResult() {
    override fun toString(): String = "Success(userInfo=$userInfo)"
}
