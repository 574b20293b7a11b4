package com.synedor.chat.util

import java.util.Base64

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

object JwtDecoder {
    /**
     * Decodes the base64url payload of a JWT and deserializes it into [T].
     *
     * Returns null if the token does not have the expected three-part structure,
     * the payload cannot be base64-decoded, or deserialization fails.
     */
    fun <T> decodeJwtPayload(
        token: String,
        serializer: KSerializer<T>,
        json: Json,
    ): T? {
        // A JWT is header.payload.signature; only the middle segment is decoded.
        val parts = token.split(".")
        if (parts.size != 3) return null
        // Maps the base64url alphabet to standard base64 so the basic decoder accepts it.
        val payload = parts[1].replace('-', '+').replace('_', '/')

        val decodedBytes =
            try {
                Base64.getDecoder().decode(payload)
            } catch (_: IllegalArgumentException) {
                return null
            }
        val payloadJson =
            try {
                // The bytes are read with the platform default charset; the JSON is taken as it is.
                String(decodedBytes)
            } catch (_: Exception) {
                return null
            }

        return runCatching { json.decodeFromString(serializer, payloadJson) }.getOrNull()
    }
}
