/*
 * Creates an account and turns the outcome into a success or failure result for the caller. The
 * register response must carry a non-empty access token and refresh token. The token storage is
 * reset first and then given both tokens, so the reset cannot clear them, and only after that is
 * the user record fetched with the new id and access token. A fetched record is copied into a
 * UserInfo and saved to user storage, and the login manager's state is reset; a failed fetch
 * passes the id and token to the rollback. Every failure result carries the same title string.
 */
package com.synedor.chat.auth

import com.synedor.chat.model.UserInfo
import com.synedor.chat.model.UserInfoProfile
import com.synedor.chat.model.UserProfile
import com.synedor.chat.model.common.ApiException
import com.synedor.chat.remote.ChatRepository
import com.synedor.chat.resources.Res
import com.synedor.chat.resources.msg_error_occurred
import com.synedor.chat.resources.msg_failed_to_signup
import com.synedor.chat.resources.signup_failed
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CancellationException
import org.jetbrains.compose.resources.getString

/**
 * Signs up in two calls: register returns the tokens and id, then getUser loads the user
 * record with that id and token.
 */
internal class RegisterManager(
    private val api: ChatRepository,
    private val session: TokenStorage,
    private val preferences: UserInfoStorage,
    private val loginManager: LoginManager,
) {
    // The rollback and the error messages are RegistrationManager's.
    private val registration = RegistrationManager(api, session, preferences, loginManager)

    /**
     * Succeeds only when both tokens are present and the user fetch works; every other outcome
     * except cancellation becomes a RegisterFailure instead of an exception.
     */
    suspend fun register(
        username: String,
        displayName: String,
        email: String,
        password: String,
        inviteCode: String,
    ): RegisterResult {
        // The try covers both calls, the storage writes and the string lookups, so an exception
        // thrown by any of them reaches the catch blocks below.
        return try {
            api.register(
                email,
                password,
                inviteCode,
                UserProfile(username, displayName),
            ).fold(
                onSuccess = { registerResponse ->
                    val accessToken =
                        registerResponse.tokens?.accessToken.orEmpty().takeIf { it.isNotEmpty() }
                    val refreshToken =
                        registerResponse.tokens?.refreshToken.orEmpty().takeIf { it.isNotEmpty() }
                    if (accessToken == null || refreshToken == null) {
                        // This return exits register itself, since fold is inline, and the token
                        // storage is never touched on this path. For example, a missing tokens
                        // object and an accessToken of "" both become null through orEmpty and
                        // takeIf, and both end here.
                        return RegisterFailure(
                            message = getString(Res.string.msg_failed_to_signup),
                            title = getString(Res.string.signup_failed),
                        )
                    }

                    session.reset()
                    session.accessToken = accessToken
                    session.refreshToken = refreshToken

                    val userId = registerResponse.id
                    Napier.d("[RegisterManager] register result: userId=$userId", tag = "@chat-manager")

                    api.getUser(userId, accessToken).fold(
                        onSuccess = { userResponse ->
                            val userInfo = UserInfo(
                                id = userResponse.id,
                                email = userResponse.email,
                                name = userResponse.name,
                                profile = UserInfoProfile(
                                    displayName = userResponse.profile?.displayName,
                                    imageUrl = userResponse.profile?.imageUrl,
                                ),
                            )

                            preferences.saveUserInfo(userInfo)
                            loginManager.resetState()

                            RegisterSuccess(userInfo = userInfo)
                        },
                        onFailure = { error ->
                            Napier.e("[RegisterManager] Failed to fetch user info", tag = "@chat-manager")
                            // Undo the half-finished registration before reporting the failure
                            registration.rollbackRegistration(userId, accessToken)

                            RegisterFailure(
                                message = registration.errorMessageFor(error as? ApiException),
                                title = getString(Res.string.signup_failed),
                            )
                        },
                    )
                },
                onFailure = { error ->
                    RegisterFailure(
                        message = registration.errorMessageFor(error as? ApiException),
                        title = getString(Res.string.signup_failed),
                    )
                },
            )
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation still propagates; the broader Exception
            // catch below would otherwise turn it into a failure result.
            throw e
        } catch (e: Exception) {
            // Reached only for exceptions that are thrown, not for errors returned as a failed
            // result, so the caller gets the generic error message.
            Napier.e("Unexpected error during register", e, "@chat-manager")

            RegisterFailure(
                message = getString(Res.string.msg_error_occurred),
                title = getString(Res.string.signup_failed),
            )
        }
    }
}
