// Stand-in for the host app's common library: com.synedor.common.utils.HttpClientBuilderFactory,
// which builds a Ktor CIO client from a com.synedor.common.config.ClientConfig. Keys used:
// useContentNegotiation (JSON), useDefaultRequest, useAuth + tokenProvider (bearer auth). useSsl and
// isProduction are stored by callers but change nothing here.
package com.synedor.common.utils

import com.synedor.common.client.auth.HttpAuthPlugin
import com.synedor.common.config.ClientConfig
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json

object HttpClientBuilderFactory {
    fun getBuilder(): Builder = Builder()

    class Builder {
        fun build(cfg: ClientConfig): HttpClient = HttpClient(CIO) {
            if (cfg["useContentNegotiation"] == true) {
                install(ContentNegotiation) { json() }
            }
            if (cfg["useDefaultRequest"] == true) {
                install(DefaultRequest)
            }
            val provider = cfg["tokenProvider"] as? HttpAuthPlugin
            if (cfg["useAuth"] == true && provider != null) {
                install(Auth) {
                    bearer {
                        loadTokens { provider.loadTokens() }
                        refreshTokens { oldTokens?.let { provider.refreshTokens(it) } }
                    }
                }
            }
        }
    }
}
