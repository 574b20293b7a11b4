package com.synedor.chat.auth

import com.synedor.chat.errors.ApiErrorParser
import com.synedor.chat.model.common.ApiException
import com.synedor.chat.remote.ChatRepository
import com.synedor.chat.resources.ChatStringResources
import com.synedor.chat.resources.Pending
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
        username: String,
        displayName: String,
        inviteCode: String,
        email: String,
        password: String
    ): RegisterResult = withContext(Dispatchers.IO) {

        // Registration tokens are stored, then login with email and password stores fresh tokens
        // and the profile.
        api.register(username, displayName, inviteCode, email, password).fold(onSuccess = { resp ->
            session.setTokens(resp.access_token, resp.refresh_token)
            when (val loginResult = loginManager.login(email, password)) {
                is LoginSuccess -> RegisterSuccess(loginResult.userInfo)
                else -> {
                    // Any non-success login result, including blank-input failure, triggers
                    // rollback first.
                    rollbackRegistration(email, password)
                    Napier.e("Login after registration failed: $loginResult", null, "@chat-manager")
                    RegisterFailure(
                        title = getString(ChatStringResources.msgRegistrationFailed(Pending)),
                        message = getString(ChatStringResources.msgErrorOccurredInTheAuth(Pending)),
                    )
                }
            }
        }, onFailure = { e ->
            Napier.e("Register failed", e, "@chat-manager")
            val title = getString(ChatStringResources.msgRegistrationFailed(Pending))
            RegisterFailure(title = title, message = errorMessageFor(e as? ApiException))
        })
    }

    /**
     * A changePassword failure is only logged; the session is reset regardless.
     */
    private suspend fun rollbackRegistration(email: String, password: String) {
        api.changePassword(email, password).onFailure { e ->
            Napier.e("Rollback failed", e, "@chat-manager")
        }
        session.reset()
    }

    private suspend fun errorMessageFor(e: ApiException?): String = when {
        // A duplicate e-mail gets its own message
        e?.message?.contains("The email has already been taken") == true -> getString(ChatStringResources.msgEmailAlreadyExists(Pending))
        // Server errors are checked before the 4xx branch, so they always get the auth-error
        // message.
        e?.let { ApiErrorParser.isServerError(it) } == true -> getString(ChatStringResources.msgErrorOccurredInTheAuth(Pending))
        // 401 is excluded here and falls through to the network check or generic message.
        e?.status in 400..499 && e?.status != 401 -> getString(ChatStringResources.msgErrorOccurredInTheAuth(Pending))
        e?.let { ApiErrorParser.isNetworkError(it) } == true -> getString(ChatStringResources.msgUnableToConnectToAuth(Pending))
        else -> getString(ChatStringResources.msgErrorOccurred(Pending))
    }
}
