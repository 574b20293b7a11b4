/*
 * Sealed base with no members that the registration outcome classes extend.
 */
package com.synedor.chat.auth

sealed class RegisterResult
