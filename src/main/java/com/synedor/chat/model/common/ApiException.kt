/*
 * Throwable error carrying a status (default 0), a message and optional JSON details.
 */
package com.synedor.chat.model.common

import kotlinx.serialization.json.JsonElement

class ApiException(
    val status: Int = 0,
    override val message: String,
    val details: Map<String, JsonElement>? = null,
) : Exception(message)
