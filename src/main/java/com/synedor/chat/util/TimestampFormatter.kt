/*
 * Formats an Instant in the given time zone by putting zero-padded date and time fields in place
 * of literal tokens in the pattern, one token after another.
 */
package com.synedor.chat.util

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Instant

object TimestampFormatter {
    fun format(
        instant: Instant,
        timezone: TimeZone,
        pattern: String,
    ): String {
        val localDateTime = instant.toLocalDateTime(timezone)

        val date = localDateTime.date
        val time = localDateTime.time

        val yyyy = date.year.toString().padStart(4, '0')
        val mm = date.monthNumber.toString().padStart(2, '0')
        val dd = date.dayOfMonth.toString().padStart(2, '0')

        val h24 = time.hour
        // Maps the 24-hour clock to 12-hour: 0 becomes 12, 13 becomes 1, and 12 stays 12.
        val hh = ((h24 % 12).let { if (it == 0) 12 else it })
        val hhStr = hh.toString().padStart(2, '0')
        val mmTime = time.minute.toString().padStart(2, '0')
        val ss = time.second.toString().padStart(2, '0')
        val aStr = if (h24 < 12) "AM" else "PM"

        // The replacements are case-sensitive, so "MM" is the month and "mm" the minute, and the
        // last step turns every letter "a" left in the pattern into AM or PM.
        return pattern
            .replace("yyyy", yyyy)
            .replace("MM", mm)
            .replace("dd", dd)
            .replace("hh", hhStr)
            .replace("mm", mmTime)
            .replace("ss", ss)
            .replace("a", aStr)
    }
}
