package com.synedor.chat.auth

import com.synedor.chat.errors.ApiErrorParser
import com.synedor.chat.model.UserInfo
import com.synedor.chat.model.common.ApiException
import com.synedor.chat.remote.ChatRepository
import com.synedor.chat.resources.ChatStringResources
import com.synedor.chat.resources.Pending
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import org.jetbrains.compose.resources.getString

internal class LoginManager(
    private val api: ChatRepository,
    private val session: TokenStorage,
    private val preferences: UserInfoStorage
) {
    private val json = Json { ignoreUnknownKeys = true }
    private val mutableState = MutableStateFlow<AuthState>(Idle)
    val state = mutableState.asStateFlow()

    /**
     * Blank username or password fails early, before state changes or any network call.
     */
    suspend fun login(username: String, password: String): LoginResult = withContext(Dispatchers.IO) {
        if (username.isBlank() || password.isBlank()) {
            return@withContext LoginFailure(
                title = getString(ChatStringResources.msgInvalidCredentials(Pending)),
                message = getString(ChatStringResources.msgEnterEmailOrPasswordCorrectly(Pending)))
        }
        // Set only after input validation passes; failure paths below do not reset it.
        mutableState.value = LoggingIn
        // Tokens are stored before the profile fetch; if that fetch fails, rollbackLogout ends the
        // server session and resets local storage.
        api.login(username, password).fold(onSuccess = { tokenResponse ->
            session.setTokens(tokenResponse.access_token, tokenResponse.refresh_token)
            api.fetchProfile(tokenResponse.access_token).fold(onSuccess = { me ->
                val userInfo = UserInfo(
                    id = me.id?.toString(),
                    userName = me.name,
                    userFullName = me.name,
                    userEmail = me.email,
                    userId = me.id,
                    userClan = me.guild?.name,
                    userCountry = me.country?.name,
                    userImage = me.image,
                    userBadges = me.badges
                )
                preferences.setUserInfo(userInfo)
                mutableState.value = LoggedIn
                LoginSuccess(userInfo)
            }, onFailure = { e ->
                rollbackLogout(tokenResponse.access_token)
                Napier.e("Login failed", e, "@chat-manager")
                LoginFailure(
                    title = getString(ChatStringResources.msgLoginFailed(Pending)),
                    message = getString(ChatStringResources.msgErrorOccurredInTheAuth(Pending)),
                )
            })
        }, onFailure = { e ->
            Napier.e("Login failed", e, "@chat-manager")
            val title = getString(ChatStringResources.msgLoginFailed(Pending))
            LoginFailure(title = title, message = errorMessageFor(e as? ApiException))
        })
    }

    /**
     * No network call and no tokens stored; state stays LoggingIn.
     */
    fun loginAsGuest(): LoginResult {
        mutableState.value = LoggingIn
        // No tokens stored for guest. Return success placeholder.
        return GuestSuccess()
    }

    fun resetState() {
        // Forces LoggedIn, the only state in which logout() does any work.
        mutableState.value = LoggedIn
    }

    suspend fun logout(clearRemote: Boolean = true): Boolean = withContext(Dispatchers.IO) {
        // Any other state returns true at once, so repeated calls are harmless.
        if (mutableState.value != LoggedIn) return@withContext true
        mutableState.value = LoggingOut

        if (clearRemote) {
            // A failed remote logout is only logged; local tokens and user info are still cleared
            // below.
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
    private suspend fun rollbackLogout(token: String) {
        // Server failure is logged only; the local session is reset either way.
        api.logout(token).onFailure { e ->
            Napier.e("Rollback logout failed", e, "@chat-manager")
        }
        session.reset()
    }

    /**
     * Order matters: any 4xx status gets the credentials message first. A null e, from a
     * non-ApiException failure, falls through to the generic message.
     */
    private suspend fun errorMessageFor(e: ApiException?): String = when {
        e?.status in 400..499 -> getString(ChatStringResources.msgEnterEmailOrPasswordCorrectly(Pending))
        e?.let { ApiErrorParser.isServerError(it) } == true -> getString(ChatStringResources.msgErrorOccurredInTheAuth(Pending))
        e?.let { ApiErrorParser.isNetworkError(it) } == true -> getString(ChatStringResources.msgUnableToConnectToAuth(Pending))
        else -> getString(ChatStringResources.msgErrorOccurred(Pending))
    }
}
