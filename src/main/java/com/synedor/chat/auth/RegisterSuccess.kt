/*
 * Successful registration result holding user info, printed as Success(...).
 */
package com.synedor.chat.auth

import com.synedor.chat.model.UserInfo

data class RegisterSuccess(val userInfo: UserInfo) : RegisterResult() {
    override fun toString(): String = "Success(userInfo=$userInfo)"
}
