/*
 * Renders a kotlin.time.Instant as text through its ISO-8601 toString.
 */
package com.synedor.chat.viewmodel

private fun kotlin.time.Instant.toIsoString(): String = toString()

fun formatInstant(instant: kotlin.time.Instant): String = instant.toIsoString()
