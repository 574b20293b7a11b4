/*
 * Tracks authentication state in a StateFlow and runs login and logout on the IO dispatcher. Login
 * rejects blank credentials with a localized failure and otherwise delegates to LoginCoroutine,
 * passing the manager. Logout walks LoggedIn through LoggingOut to LoggedOut, clearing stored
 * tokens and user info. errorMessageFor maps an ApiException to a localized message.
 */
package com.synedor.chat.auth

import com.synedor.chat.errors.ApiErrorParser
import com.synedor.chat.model.common.ApiException
import com.synedor.chat.remote.ChatRepository
import com.synedor.chat.resources.Res
import com.synedor.chat.resources.login_failed
import com.synedor.chat.resources.msg_enter_email_or_password_correctly
import com.synedor.chat.resources.msg_error_occurred
import com.synedor.chat.resources.msg_error_occurred_in_the_auth
import com.synedor.chat.resources.msg_unable_to_connect_to_auth
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import org.jetbrains.compose.resources.getString

internal class LoginManager(
    internal val api: ChatRepository,
    internal val session: TokenStorage,
    internal val preferences: UserInfoStorage
) {
    /**
     * Decoder that skips JSON keys with no matching property instead of failing.
     */
    internal val json = Json { ignoreUnknownKeys = true }
    /**
     * Starts at Idle; writable within the module, exposed read-only through state.
     */
    internal val mutableState = MutableStateFlow<AuthState>(Idle)
    val state = mutableState.asStateFlow()

    suspend fun login(username: String, password: String): LoginResult = withContext(Dispatchers.IO) {
        // isBlank also catches whitespace, so "  " fails here before any network call.
        if (username.isBlank() || password.isBlank()) {
            return@withContext LoginFailure(
                title = getString(Res.string.login_failed),
                message = getString(Res.string.msg_enter_email_or_password_correctly))
        }
        // this@LoginManager is the manager; the bare this is the withContext scope running on IO.
        LoginCoroutine(this@LoginManager, username, password).runSuspend(this)
    }

    fun loginAsGuest(): LoginResult {
        mutableState.value = LoggingIn
        // No tokens stored for guest. Return success placeholder.
        return GuestSuccess()
    }

    fun resetState() {
        mutableState.value = LoggedIn
    }

    suspend fun logout(clearRemote: Boolean = true): Boolean = withContext(Dispatchers.IO) {
        // From Idle, LoggedOut or any other state that is not LoggedIn, this returns true with no
        // side effects.
        if (mutableState.value != LoggedIn) return@withContext true
        mutableState.value = LoggingOut

        // A remote failure is only logged, so the local cleanup below still runs.
        if (clearRemote) {
            session.accessToken?.let { token ->
                api.logout(token).onFailure { e ->
                    Napier.e("Logout API failed", e, "@chat-manager")
                }
            }
        }

        session.clearTokens()
        preferences.clearUserInfo()
        Napier.i("[LoginManager] User logout successfully", null, "@chat-manager")
        mutableState.value = LoggedOut
        return@withContext true
    }

    // Logs the token out on the server and resets the stored session.
    internal suspend fun rollbackLogout(token: String) {
        api.logout(token).onFailure { e ->
            Napier.e("Rollback logout failed", e, "@chat-manager")
        }
        session.reset()
    }

    internal suspend fun errorMessageFor(e: ApiException?): String = when {
        // Order matters: a 4xx status reads as bad credentials before the server or network
        // checks, and a null e falls through to the generic message.
        e?.status in 400..499 -> getString(Res.string.msg_enter_email_or_password_correctly)
        e?.let { ApiErrorParser.isServerError(it) } == true -> getString(Res.string.msg_error_occurred_in_the_auth)
        e?.let { ApiErrorParser.isNetworkError(it) } == true -> getString(Res.string.msg_unable_to_connect_to_auth)
        else -> getString(Res.string.msg_error_occurred)
    }
}
