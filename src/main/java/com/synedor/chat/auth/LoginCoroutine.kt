package com.synedor.chat.auth

import com.synedor.chat.model.UserInfo
import com.synedor.chat.model.UserInfoProfile
import com.synedor.chat.model.common.ApiException
import com.synedor.chat.resources.Res
import com.synedor.chat.resources.errorOccurred
import com.synedor.chat.resources.invalidPayloadInJwt
import com.synedor.chat.resources.loginFailed
import com.synedor.chat.resources.noAccessTokenReceived
import com.synedor.chat.resources.noRefreshTokenReceived
import com.synedor.chat.resources.noUserIdInJwt
import com.synedor.chat.util.JwtDecoder
import com.synedor.chat.util.JwtPayloadForZAuth
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.getString

internal class LoginCoroutine(
    private val owner: LoginManager,
    private val username: String,
    private val password: String
) {
    suspend fun runSuspend(scope: CoroutineScope): LoginResult {
        val currentState = owner._state.value
        // A second call while Loading or LoggedIn returns a failure without changing the state, so
        // only one sign-in runs at a time.
        if (currentState is LoginState.Loading || currentState is LoginState.LoggedIn) {
            return LoginFailure("Already logging in or logged in")
        }
        // The branches below that reset the state put back this value.
        val previousState = owner._state.value
        owner._state.value = LoginState.Loading
        
        return try {
            val loginResult = owner.api.signIn(username, password)
            
            if (loginResult.isFailure) {
                val errorMsg = owner.errorMessageFor(loginResult.exceptionOrNull() as? ApiException)
                owner._state.value = previousState
                return LoginFailure(errorMsg, getString(Res.string.loginFailed))
            }
            
            val loginResponse = loginResult.getOrThrow()
            
            val accessToken = loginResponse.tokens.accessToken
            if (accessToken.isEmpty()) {
                return LoginFailure(getString(Res.string.noAccessTokenReceived), getString(Res.string.loginFailed))
            }
            
            val refreshToken = loginResponse.tokens.refreshToken
            if (refreshToken.isEmpty()) {
                return LoginFailure(getString(Res.string.noRefreshTokenReceived), getString(Res.string.loginFailed))
            }
            
            // A token whose payload cannot be decoded, or that carries no userId, ends the login
            // as a failure.
            val payload = JwtDecoder.decodeJwtPayload(accessToken, JwtPayloadForZAuth.serializer(), owner.json)
                ?: return LoginFailure(getString(Res.string.invalidPayloadInJwt), getString(Res.string.loginFailed))
                
            val userId = payload.userId
                ?: return LoginFailure(getString(Res.string.noUserIdInJwt), getString(Res.string.loginFailed))
                
            val userIdStr = userId.toString()
            
            // The session is cleared before the new tokens are written, so no token from an
            // earlier session remains next to these.
            owner.session.clear()
            owner.session.saveAccessToken(accessToken)
            owner.session.saveRefreshToken(refreshToken)
            
            val registerResult = owner.api.register(userIdStr, accessToken)
            
            if (registerResult.isSuccess) {
                val userInfoResponse = registerResult.getOrThrow()
                val userInfo = UserInfo(
                    id = userInfoResponse.id,
                    email = userInfoResponse.email,
                    name = userInfoResponse.name,
                    profile = UserInfoProfile(
                        displayName = userInfoResponse.profile?.displayName,
                        imageUrl = userInfoResponse.profile?.imageUrl
                    )
                )
                // Stored preferences are replaced with this user's info before the state becomes
                // LoggedIn.
                owner.preferences.clear()
                owner.preferences.saveUserInfo(userInfo)
                owner._state.value = LoginState.LoggedIn
                LoginSuccess(userInfo)
            } else {
                // The tokens were already saved, so rollbackLogout receives the same access token
                // before the state is restored.
                owner.rollbackLogout(accessToken)
                val regErrorMsg = owner.errorMessageFor(registerResult.exceptionOrNull() as? ApiException)
                owner._state.value = previousState
                LoginFailure(regErrorMsg, getString(Res.string.loginFailed))
            }
        } catch (e: Exception) {
            Napier.e("Unexpected error", e, "@chat-manager")
            owner._state.value = previousState
            val errorMsg = getString(Res.string.errorOccurred)
            LoginFailure(errorMsg, getString(Res.string.loginFailed))
        }
    }
}
