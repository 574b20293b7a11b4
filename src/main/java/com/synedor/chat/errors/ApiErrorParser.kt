/*
 * Turns an error response body into an ApiError and sorts exceptions by text in their messages. A
 * body that fails to parse as a JSON object yields defaultMessage with null details.
 */
package com.synedor.chat.errors

import com.synedor.chat.model.common.ApiError
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object ApiErrorParser {
    fun parseApiError(text: String, defaultMessage: String, json: Json): ApiError {
        return try {
            val root = json.parseToJsonElement(text).jsonObject
            // A missing or JSON-null "error" gives defaultMessage, but an object or array there
            // throws, so the catch also drops the details.
            val errorMessage = root["error"]?.jsonPrimitive?.contentOrNull ?: defaultMessage
            // Every field besides "error" is kept as details, or null when there are none
            val details = root.filterKeys { key -> key != "error" }.takeIf { it.isNotEmpty() }
            ApiError(errorMessage, details)
        } catch (e: Exception) {
            ApiError(defaultMessage, null)
        }
    }

    /**
     * This is a case-sensitive substring test, and a null message gives false.
     */
    fun isServerError(error: Exception): Boolean = error.message?.contains("Server error") == true

    fun isNetworkError(error: Exception): Boolean = error.message?.contains("Network error") == true
}
