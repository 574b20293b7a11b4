/*
 * Sends one-off POST requests and builds a fresh HttpClient from ClientParams for each call. Each
 * client is closed once execute returns or throws. The caller's block configures the request
 * first, and the method is forced to POST afterwards.
 */
package com.synedor.chat.network

import com.synedor.common.config.ClientConfig
import com.synedor.common.utils.HttpClientBuilderFactory
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

object ApiClient {

    private fun buildClient(params: ClientParams): HttpClient {
        val factory = HttpClientBuilderFactory.getBuilder()
        val cfg = ClientConfig()
        cfg["useContentNegotiation"] = true
        cfg["useDefaultRequest"] = true
        try {
            // With no token provider the !! throws and is swallowed, so the key stays unset and
            // useAuth below is false.
            cfg["tokenProvider"] = params.tokenProvider!!
        } catch (ignored: Exception) {
        }
        cfg["useSsl"] = params.useSsl
        cfg["isProduction"] = params.isProduction
        cfg["useAuth"] = params.tokenProvider != null
        return factory.build(cfg)
    }

    suspend fun postRequest(
        url: String,
        params: ClientParams,
        block: HttpRequestBuilder.() -> Unit,
    ): HttpResponse {
        val client = buildClient(params)
        try {
            val builder = HttpRequestBuilder().apply {
                url(url)
                block(this)
            }
            // This is set after the block runs, so any method the block picked is overridden.
            builder.method = HttpMethod.Post
            return HttpStatement(builder, client).execute()
        } finally {
            // The client belongs to this call alone, so it is closed whether the request succeeds
            // or fails.
            client.close()
        }
    }

}
