/*
 * Registers a user on the IO dispatcher, stores the returned tokens, then logs in with the same
 * email and password through LoginManager. If that follow-up login fails, the new user is deleted
 * with its access token, the session is reset and a generic auth failure is returned. If the
 * registration call itself fails, the error is logged and errorMessageFor maps the exception to a
 * localized message.
 */
package com.synedor.chat.auth

import com.synedor.chat.errors.ApiErrorParser
import com.synedor.chat.model.UserProfile
import com.synedor.chat.model.common.ApiException
import com.synedor.chat.remote.ChatRepository
import com.synedor.chat.resources.Res
import com.synedor.chat.resources.msg_email_already_exists_en
import com.synedor.chat.resources.msg_error_occurred
import com.synedor.chat.resources.msg_error_occurred_in_the_auth
import com.synedor.chat.resources.msg_unable_to_connect_to_auth
import com.synedor.chat.resources.signup_failed
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString

internal class RegistrationManager(
    private val api: ChatRepository,
    private val session: TokenStorage,
    private val preferences: UserInfoStorage,
    private val loginManager: LoginManager
) {

    suspend fun register(
        email: String,
        password: String,
        name: String,
        displayName: String,
        imageUrl: String?
    ): RegisterResult = withContext(Dispatchers.IO) {

        // Both token fields are overwritten before login, with null when the response has no
        // tokens.
        api.register(email, password, name, UserProfile(displayName, imageUrl)).fold(onSuccess = { resp ->
            session.accessToken = resp.tokens?.accessToken
            session.refreshToken = resp.tokens?.refreshToken
            when (val loginResult = loginManager.login(email, password)) {
                is LoginSuccess -> RegisterSuccess(loginResult.userInfo)
                else -> {
                    // Rollback finishes before the failure is built, so the session is already
                    // reset when this returns.
                    rollbackRegistration(resp.id, resp.tokens?.accessToken.orEmpty())
                    Napier.e("Login after registration failed: $loginResult", null, "@chat-manager")
                    RegisterFailure(
                        title = getString(Res.string.signup_failed),
                        message = getString(Res.string.msg_error_occurred_in_the_auth),
                    )
                }
            }
        }, onFailure = { e ->
            Napier.e("Register failed", e, "@chat-manager")
            val title = getString(Res.string.signup_failed)
            RegisterFailure(title = title, message = errorMessageFor(e as? ApiException))
        })
    }

    /**
     * Deletes the new user with its access token. A deleteUser failure is only logged; the
     * session is reset regardless.
     */
    internal suspend fun rollbackRegistration(userId: String, accessToken: String) {
        api.deleteUser(userId, accessToken).onFailure { e ->
            Napier.e("Rollback failed", e, "@chat-manager")
        }
        session.reset()
    }

    /**
     * Checks run in order: the duplicate-email text wins over any status, then server errors, then
     * 4xx except 401 (e.g. 422), then network errors. A 401 without that text falls to the network
     * check, and a null e from a non-ApiException gets the generic message.
     */
    internal suspend fun errorMessageFor(e: ApiException?): String = when {
        // A duplicate e-mail gets its own message
        e?.message?.contains("The email has already been taken") == true -> getString(Res.string.msg_email_already_exists_en)
        e?.let { ApiErrorParser.isServerError(it) } == true -> getString(Res.string.msg_error_occurred_in_the_auth)
        e?.status in 400..499 && e?.status != 401 -> getString(Res.string.msg_error_occurred_in_the_auth)
        e?.let { ApiErrorParser.isNetworkError(it) } == true -> getString(Res.string.msg_unable_to_connect_to_auth)
        else -> getString(Res.string.msg_error_occurred)
    }
}
