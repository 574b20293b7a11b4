// Stand-in for the host app's common library: com.synedor.common.client.auth.HttpAuthPlugin, the
// token source of the bearer auth that HttpClientBuilderFactory installs.
package com.synedor.common.client.auth

import io.ktor.client.plugins.auth.providers.BearerTokens

interface HttpAuthPlugin {
    suspend fun loadTokens(): BearerTokens?
    suspend fun refreshTokens(oldTokens: BearerTokens): BearerTokens?
}
