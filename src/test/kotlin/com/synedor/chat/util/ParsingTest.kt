/*
 * Exercises three parsing helpers with inline inputs and exact expected outputs. It covers how
 * ApiErrorParser reads error bodies and classifies ApiException messages. It also covers how
 * JwtDecoder decodes a token's middle segment, and how TimestampFormatter renders twelve-hour
 * patterns.
 */
package com.synedor.chat.util

import com.synedor.chat.errors.ApiErrorParser
import com.synedor.chat.model.common.ApiException
import java.util.Base64
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ParsingTest {
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun apiErrorTakesErrorFieldKeepsTheRestAndFallsBack() {
        val parsed = ApiErrorParser.parseApiError("""{"error":"The email has already been taken","field":"email"}""", "fallback", json)
        assertEquals("The email has already been taken", parsed.message)
        // The error field becomes the message and is kept out of details; every other field stays
        // in details as a raw JSON value.
        assertEquals(mapOf("field" to JsonPrimitive("email")), parsed.details)
        // A body that is not JSON yields the given fallback as the message.
        assertEquals("fallback", ApiErrorParser.parseApiError("<html>502</html>", "fallback", json).message)
        // With no field besides error, details is null rather than an empty map.
        assertNull(ApiErrorParser.parseApiError("""{"error":null}""", "fallback", json).details)
        // These checks expect classification from the message's leading text, "Server error" or
        // "Network error".
        assertTrue(ApiErrorParser.isServerError(ApiException(message = "Server error: 500 - boom")))
        assertTrue(ApiErrorParser.isNetworkError(ApiException(message = "Network error: refused")))
        assertFalse(ApiErrorParser.isServerError(ApiException(message = "Network error: refused")))
    }

    @Test
    fun jwtPayloadIsDecodedFromTheMiddlePart() {
        // The segment is URL-safe Base64 without padding; the plus sign and the fractional exp
        // check that both survive decoding.
        val payload = Base64.getUrlEncoder().withoutPadding()
            .encodeToString("""{"userId":42,"email":"a+tag@b.c","exp":1900000000.5}""".toByteArray())
        val decoded = JwtDecoder.decodeJwtPayload("h.$payload.s", JwtPayloadForZAuth.serializer(), json)!!
        assertEquals(42L, decoded.userId)
        assertEquals("a+tag@b.c", decoded.email)
        // 1900000000.5 seconds must become 1900000000 seconds plus 500,000,000 nanoseconds.
        assertEquals(Instant.fromEpochSeconds(1900000000, 500_000_000), decoded.exp)
        // Only two segments gives null rather than an exception.
        assertNull(JwtDecoder.decodeJwtPayload("h.$payload", JwtPayloadForZAuth.serializer(), json))
        // An undecodable middle segment also gives null.
        assertNull(JwtDecoder.decodeJwtPayload("h.%%%.s", JwtPayloadForZAuth.serializer(), json))
    }

    @Test
    fun timestampPatternsUseTwelveHourClock() {
        val utc = TimeZone.UTC
        // In UTC, hh is the zero-padded twelve-hour hour and a the marker: 00:05 gives 12:05 AM,
        // 13:07 gives 01:07 PM, 12:00 gives 12:00 PM.
        assertEquals("2026/03/04 12:05 AM", TimestampFormatter.format(Instant.parse("2026-03-04T00:05:00Z"), utc, "yyyy/MM/dd hh:mm a"))
        assertEquals("12/31 01:07:09 PM", TimestampFormatter.format(Instant.parse("2026-12-31T13:07:09Z"), utc, "MM/dd hh:mm:ss a"))
        assertEquals("12:00 PM", TimestampFormatter.format(Instant.parse("2026-12-31T12:00:00Z"), utc, "hh:mm a"))
    }
}
