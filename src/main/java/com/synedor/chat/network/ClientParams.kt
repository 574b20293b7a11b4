/*
 * Request options for ApiClient. A null tokenProvider turns authentication off.
 */
package com.synedor.chat.network

import com.synedor.common.client.auth.HttpAuthPlugin

data class ClientParams(
    val useSsl: Boolean = true,
    val isProduction: Boolean = false,
    val tokenProvider: HttpAuthPlugin? = null,
)
