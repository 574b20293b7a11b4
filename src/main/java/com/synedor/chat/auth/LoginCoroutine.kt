/*
 * Signs a user in with a username and password, moving the owning LoginManager's state to
 * LoggingIn and then to LoggedIn, or back to its earlier value. runSuspend calls the login API and
 * checks that both tokens are non-empty. It then reads a user id from the access token's JWT
 * payload, stores the tokens in the session, and fetches the profile to save in preferences. Each
 * failure after LoggingIn is set puts back the state captured before the attempt and returns a
 * LoginFailure with localized messages.
 */
package com.synedor.chat.auth

import com.synedor.chat.model.UserInfo
import com.synedor.chat.model.UserInfoProfile
import com.synedor.chat.model.common.ApiException
import com.synedor.chat.resources.Res
import com.synedor.chat.resources.msg_error_occurred
import com.synedor.chat.resources.msg_invalid_payload_in_jwt
import com.synedor.chat.resources.login_failed
import com.synedor.chat.resources.msg_no_access_token_received
import com.synedor.chat.resources.msg_no_refresh_token_received
import com.synedor.chat.resources.msg_no_userid_in_jwt
import com.synedor.chat.util.JwtDecoder
import com.synedor.chat.util.JwtPayloadForZAuth
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.getString

internal class LoginCoroutine(
    private val owner: LoginManager,
    private val username: String,
    private val password: String
) {
    suspend fun runSuspend(scope: CoroutineScope): LoginResult {
        val currentState = owner.mutableState.value
        // A second call while LoggingIn or LoggedIn returns a failure without changing the state, so
        // only one sign-in runs at a time.
        if (currentState is LoggingIn || currentState is LoggedIn) {
            return LoginFailure("Already logging in or logged in")
        }
        // Holds the state to return to on any failure; because the guard passed, it is neither
        // LoggingIn nor LoggedIn.
        val previousState = owner.mutableState.value
        owner.mutableState.value = LoggingIn
        
        return try {
            val loginResult = owner.api.login(username, password)
            
            if (loginResult.isFailure) {
                // The safe cast gives null when the failure is not an ApiException, so
                // errorMessageFor may receive null here.
                val errorMsg = owner.errorMessageFor(loginResult.exceptionOrNull() as? ApiException)
                owner.mutableState.value = previousState
                return LoginFailure(errorMsg, getString(Res.string.login_failed))
            }
            
            val loginResponse = loginResult.getOrThrow()
            
            val accessToken = loginResponse.tokens.accessToken
            if (accessToken.isEmpty()) {
                owner.mutableState.value = previousState
                return LoginFailure(getString(Res.string.msg_no_access_token_received), getString(Res.string.login_failed))
            }
            
            val refreshToken = loginResponse.tokens.refreshToken
            if (refreshToken.isEmpty()) {
                owner.mutableState.value = previousState
                return LoginFailure(getString(Res.string.msg_no_refresh_token_received), getString(Res.string.login_failed))
            }
            
            // A null decode ends the attempt; the also block restores the state before the failure
            // is returned.
            val payload = JwtDecoder.decodeJwtPayload(accessToken, JwtPayloadForZAuth.serializer(), owner.json)
                ?: return LoginFailure(getString(Res.string.msg_invalid_payload_in_jwt), getString(Res.string.login_failed))
                    .also { owner.mutableState.value = previousState }
                
            // A payload without a user id is treated as a failed sign-in, even though both tokens
            // were received.
            val userId = payload.userId
                ?: return LoginFailure(getString(Res.string.msg_no_userid_in_jwt), getString(Res.string.login_failed))
                    .also { owner.mutableState.value = previousState }
                
            val userIdStr = userId.toString()
            
            // The session is reset before the new tokens go in, so no values from an earlier
            // session stay mixed with them.
            owner.session.reset()
            owner.session.accessToken = accessToken
            owner.session.refreshToken = refreshToken
            
            val userResult = owner.api.getUser(userIdStr, accessToken)
            
            if (userResult.isSuccess) {
                val userInfoResponse = userResult.getOrThrow()
                val userInfo = UserInfo(
                    id = userInfoResponse.id,
                    email = userInfoResponse.email,
                    name = userInfoResponse.name,
                    profile = UserInfoProfile(
                        displayName = userInfoResponse.profile?.displayName,
                        imageUrl = userInfoResponse.profile?.imageUrl
                    )
                )
                // Stored user info is cleared before the new record is saved, and the state
                // becomes LoggedIn only after both steps.
                owner.preferences.clearUserInfo()
                owner.preferences.saveUserInfo(userInfo)
                owner.mutableState.value = LoggedIn
                LoginSuccess(userInfo)
            } else {
                // The tokens are already in the session by now, so rollbackLogout is called with
                // the access token before the state is restored.
                owner.rollbackLogout(accessToken)
                val userErrorMsg = owner.errorMessageFor(userResult.exceptionOrNull() as? ApiException)
                owner.mutableState.value = previousState
                LoginFailure(userErrorMsg, getString(Res.string.login_failed))
            }
        } catch (e: CancellationException) {
            owner.mutableState.value = previousState
            throw e
        } catch (e: Exception) {
            // Any other exception is logged and reported only as a generic error message.
            Napier.e("Unexpected error", e, "@chat-manager")
            owner.mutableState.value = previousState
            val errorMsg = getString(Res.string.msg_error_occurred)
            LoginFailure(errorMsg, getString(Res.string.login_failed))
        }
    }
}
