/*
 * Registration failure whose title must be passed explicitly, even when null.
 */
package com.synedor.chat.auth

data class RegisterFailure(val message: String, val title: String?) : RegisterResult() {
    override fun toString(): String = "Failure(message=$message, title=$title)"
}
