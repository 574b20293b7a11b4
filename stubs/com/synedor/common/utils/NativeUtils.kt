// Stand-in for the host app's native layer (com.synedor.common.utils.NativeUtils). It answers
// {"api":"chat","func":"getBaseUrl"} from settings: system property "chat.server.url" (default
// http://127.0.0.1:8085) is the auth base URL and the base URL of every chat server id listed in
// "chat.server.ids" (comma separated, default "main").
package com.synedor.common.utils

import com.synedor.common.json.ClientConfig

object NativeUtils {
    fun nativeCall(json: String): String {
        val query = ClientConfig(json)
        val api = query.getString("api", null)
        val func = query.getString("func", null)
        if (api == "chat" && func == "getBaseUrl") {
            val url = System.getProperty("chat.server.url") ?: "http://127.0.0.1:8085"
            val ids = (System.getProperty("chat.server.ids") ?: "main")
                .split(',').map { it.trim() }.filter { it.isNotEmpty() }
            val answer = ClientConfig()
            answer.put("authBaseUrl", url)
            ids.forEach { id -> answer.put(id, ClientConfig().also { it.put("baseUrl", url) }) }
            return answer.toJson()
        }
        return ClientConfig().also { it.put("error", "Unknown native call: $api/$func") }.toJson()
    }
}
