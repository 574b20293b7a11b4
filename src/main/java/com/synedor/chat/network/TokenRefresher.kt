/*
 * Supplies bearer tokens from TokenStorage to the auth plugin and renews them through
 * ChatApiClient. Refreshes run one at a time under a mutex. A caller that waited first checks
 * whether storage now holds a different access token, and if so it returns that instead of calling
 * the server. New tokens are written back to storage.
 */
package com.synedor.chat.network

import com.synedor.chat.api.ChatApiClient
import com.synedor.chat.auth.TokenStorage
import com.synedor.common.client.auth.HttpAuthPlugin
import io.ktor.client.plugins.auth.providers.BearerTokens
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TokenRefresher(
    private val tokens: TokenStorage,
    private val tokenApi: ChatApiClient,
) : HttpAuthPlugin {
    private val mutex = Mutex()

    override suspend fun loadTokens(): BearerTokens? {
        val access = tokens.accessToken
        val refresh = tokens.refreshToken
        // Returns null unless both tokens are stored.
        return if (access != null && refresh != null) BearerTokens(access, refresh) else null
    }

    override suspend fun refreshTokens(oldTokens: BearerTokens): BearerTokens? {
        mutex.withLock {
            val newerAccess = tokens.accessToken
            val newerRefresh = tokens.refreshToken
            // Tokens were already refreshed by another caller.
            if (newerAccess != null && newerAccess != oldTokens.accessToken && newerRefresh != null) {
                return BearerTokens(newerAccess, newerRefresh)
            }

            val refreshToken = oldTokens.refreshToken
                ?: error("Failed to update tokens. The old refresh token is null.")

            // The stored refresh token is used if it differs from the old one. For example, stored
            // "B" with old "A" sends "B", while stored null or "A" sends "A".
            val effectiveRefresh = newerRefresh?.takeIf { it != refreshToken } ?: refreshToken
            val response = tokenApi.refreshToken(effectiveRefresh)
            val respData = response.data
            // Missing data or tokens throws IllegalStateException out of the refresh.
            val newAccess = respData?.tokens?.accessToken
                ?: error("Failed to update tokens. There is no new access token.")
            val newRefresh = respData?.tokens?.refreshToken
                ?: error("Failed to update tokens. There is no new refresh token.")

            // TokenStorage ignores these writes if clearTokens ran during the request, but the new
            // pair is still returned.
            tokens.accessToken = newAccess
            tokens.refreshToken = newRefresh
            return BearerTokens(newAccess, newRefresh)
        }
    }
}
