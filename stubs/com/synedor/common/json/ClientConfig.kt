// Stand-in for the host app's common library: com.synedor.common.json.ClientConfig, a mutable JSON
// object. Nested objects are held as ClientConfig nodes, so a view of one (JsonHelper.asConfig) is live.
package com.synedor.common.json

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject

class ClientConfig() {
    /** Values are JsonElement (primitives, arrays) or ClientConfig (objects). */
    internal val entries: MutableMap<String, Any> = LinkedHashMap()

    constructor(json: String) : this() {
        Json.parseToJsonElement(json).jsonObject.forEach { (k, v) -> entries[k] = wrap(v) }
    }

    fun put(key: String, value: Any) {
        entries[key] = when (value) {
            is ClientConfig -> value
            is String -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            else -> throw IllegalArgumentException("Unsupported value type: ${value::class}")
        }
    }

    fun get(key: String): JsonHelper = JsonHelper(entries[key])

    fun remove(key: String) {
        entries.remove(key)
    }

    fun keySet(): Set<String> = entries.keys.toSet()

    fun getString(key: String, default: String?): String? =
        (entries[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull ?: default

    fun putString(key: String, value: String) = put(key, value)

    fun getBoolean(key: String, default: Boolean?): Boolean? =
        (entries[key] as? JsonPrimitive)?.booleanOrNull ?: default

    fun putBoolean(key: String, value: Boolean) = put(key, value)

    fun toJsonElement(): JsonObject = JsonObject(entries.mapValues { (_, v) -> toElement(v) })

    fun toJson(): String = toJsonElement().toString()

    internal companion object {
        fun wrap(e: JsonElement): Any =
            if (e is JsonObject) ClientConfig().also { c -> e.forEach { (k, v) -> c.entries[k] = wrap(v) } } else e

        fun toElement(v: Any?): JsonElement = when (v) {
            null -> JsonNull
            is ClientConfig -> v.toJsonElement()
            else -> v as JsonElement
        }
    }
}
