package com.synedor.chat

import com.synedor.common.json.ClientConfig
import com.synedor.common.json.JsonHelper
import com.synedor.common.utils.NativeUtils

/**
 * authBaseUrl is read once, when the object is first used, and stays fixed after that.
 */
object ChatEndpoints {
    /**
     * Declared before the init block, which replaces it with the native layer's answer (the
     * service entries by id); it stays empty when that call fails.
     */
    private var config = ClientConfig()
    private val authBaseUrl: String

    init {
        // Ask the native layer for the chat service's auth base URL; fall back to "" on any failure
        authBaseUrl = try {
            val query = ClientConfig()
            query.put("api", "chat")
            query.put("func", "getBaseUrl")
            val response = ClientConfig(NativeUtils.nativeCall(query.toJson()))
            config = response
            response.get("authBaseUrl").getString("")
        } catch (e: Exception) {
            ""
        }
    }

    fun getAuthBaseUrl(): String {
        return authBaseUrl
    }

    /**
     * Returns "" for any failure, such as a missing key or a value that is not a JsonHelper.
     */
    fun getServiceBaseUrl(service: String): String {
        return try {
            (config.get(service).get("baseUrl") as JsonHelper).asString()
        } catch (e: Exception) {
            ""
        }
    }
}
