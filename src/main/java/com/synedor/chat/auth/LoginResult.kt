/*
 * Empty sealed base that the login outcome classes extend.
 */
package com.synedor.chat.auth

sealed class LoginResult {

}
