// Stand-in for the host app's common library: com.synedor.common.json.JsonHelper, one JSON value
// (a JsonElement, or a ClientConfig for an object; null when absent).
package com.synedor.common.json

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class JsonHelper(internal val value: Any?) {
    /** A member of this object; an absent member (or a non-object here) gives an empty helper. */
    fun get(key: String): JsonHelper = (value as? ClientConfig)?.get(key) ?: JsonHelper(null)

    fun getString(default: String): String =
        (value as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull ?: default

    /** Throws when the value is not a string-like primitive. */
    fun asString(): String =
        (value as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull
            ?: throw IllegalStateException("Not a string: $value")

    /** The object itself (not a copy): writes through it land in its owner. Throws for a non-object. */
    fun asConfig(): ClientConfig = value as? ClientConfig ?: throw IllegalStateException("Not an object: $value")
}
