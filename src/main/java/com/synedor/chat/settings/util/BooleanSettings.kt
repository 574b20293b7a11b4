/*
 * Adds a boolean read that falls back to a given default.
 */
package com.synedor.chat.settings.util

import com.synedor.chat.settings.SettingsBackend

fun SettingsBackend.getBooleanOrDefault(key: String, defaultValue: Boolean): Boolean =
  getBoolean(key) ?: defaultValue
