/*
 * Login failure with a message and optional title, printed as Failure(...).
 */
package com.synedor.chat.auth

data class LoginFailure(val message: String, val title: String? = null) : LoginResult() {
    override fun toString(): String = "Failure(message=$message, title=$title)"
}
