/*
 * Converts an Instant to and from one double of seconds since the epoch, where whole seconds carry
 * the nanosecond part as a fraction.
 */
package com.synedor.chat.util

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.time.Instant

object InstantEpochSecondsSerializer : KSerializer<Instant> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("InstantEpochSeconds", PrimitiveKind.DOUBLE)

    override fun serialize(
        encoder: Encoder,
        value: Instant,
    ) {
        encoder.encodeDouble(value.epochSeconds + value.nanosecondsOfSecond / 1e9)
    }

    override fun deserialize(decoder: Decoder): Instant {
        val seconds = decoder.decodeDouble()
        // Splits the double again: 1.5 gives 1 second and 500000000 nanoseconds, and for -1.5
        // toLong truncates toward zero, giving -1 and -500000000.
        return Instant.fromEpochSeconds(
            seconds.toLong(),
            ((seconds - seconds.toLong()) * 1e9).toLong(),
        )
    }
}
