package com.synedor.chat.auth

import com.synedor.chat.api.SboxApi
import com.synedor.chat.model.UserInfo
import com.synedor.chat.model.UserInfoProfile
import com.synedor.chat.model.UserProfile
import com.synedor.chat.model.common.ApiException
import com.synedor.chat.resources.Res
import com.synedor.chat.resources.msg_error_occurred
import com.synedor.chat.resources.msg_failed_to_signup
import com.synedor.chat.resources.signup_failed
import io.github.aakira.napier.Napier
import org.jetbrains.compose.resources.getString

/**
 * Signs up in two calls: updateProfile returns the tokens and id, then register loads the user
 * record with that id and token.
 */
internal class RegisterManager(
    private val api: SboxApi,
    private val session: SessionStorage,
    private val preferences: Preferences,
    private val loginManager: LoginManager,
) {
    /**
     * Returns a RegisterResult for every outcome. The session gets the new tokens after the first
     * call, but preferences change only when both calls succeed.
     */
    suspend fun register(
        username: String,
        displayName: String,
        email: String,
        password: String,
        inviteCode: String,
    ): RegisterResult {
        // The catch covers exceptions thrown outside the fold results, such as from getString or
        // the session storage.
        return try {
            api.updateProfile(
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
                        // A null or empty token both count as missing. This return leaves register
                        // directly, so nothing has been stored or logged out yet.
                        return RegisterFailure(
                            longMessage = getString(Res.string.msg_failed_to_signup),
                            toastMessage = getString(Res.string.signup_failed),
                        )
                    }

                    session.logout()
                    session.storeAccessToken(accessToken)
                    session.storeRefreshToken(refreshToken)

                    val userId = registerResponse.id
                    Napier.d("[RegisterManager] register result: userId=$userId", tag = "@chat-manager")

                    api.register(userId, accessToken).fold(
                        onSuccess = { userResponse ->
                            val userInfo = UserInfo(
                                id = userResponse.id,
                                email = userResponse.email,
                                username = userResponse.name,
                                profile = UserInfoProfile(
                                    displayName = userResponse.profile?.displayName,
                                    imageUrl = userResponse.profile?.imageUrl,
                                ),
                            )

                            preferences.disableOnboarding()
                            preferences.storeUserInfo(userInfo)
                            loginManager.clear()

                            RegisterSuccess(userInfo = userInfo)
                        },
                        onFailure = { error ->
                            Napier.e("[RegisterManager] Failed to fetch user info", tag = "@chat-manager")
                            // Undo the half-finished registration before reporting the failure
                            rollbackRegistration(userId, accessToken)

                            RegisterFailure(
                                longMessage = errorMessageFor(error as? ApiException),
                                toastMessage = getString(Res.string.signup_failed),
                            )
                        },
                    )
                },
                onFailure = { error ->
                    RegisterFailure(
                        longMessage = errorMessageFor(error as? ApiException),
                        toastMessage = getString(Res.string.signup_failed),
                    )
                },
            )
        } catch (e: Exception) {
            // The exception is logged here and not shown to the user.
            Napier.e("Unexpected error during register", e, "@chat-manager")

            // Reports the generic error text, because there is no ApiException to build a specific
            // message from.
            RegisterFailure(
                longMessage = getString(Res.string.msg_error_occurred),
                toastMessage = getString(Res.string.signup_failed),
            )
        }
    }
}
