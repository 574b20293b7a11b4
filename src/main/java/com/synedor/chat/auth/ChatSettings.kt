/*
 * Keeps the timestamp display preference as a nullable Boolean in a prefixed view of the primary
 * settings backend.
 */
package com.synedor.chat.auth

import com.synedor.chat.settings.SettingsBackend
import com.synedor.chat.settings.withPrefix
import com.synedor.chat.settings.SettingsRegistry
import com.synedor.chat.settings.util.getBooleanOrDefault

class ChatSettings(
    private val storage: SettingsBackend = SettingsRegistry.primary,
) {
    private val prefsName = "Setting"
    private val prefs = storage.withPrefix(prefsName)

    var showTimestamp: Boolean?
        get() = prefs.getBooleanOrDefault("showTimestamp", false)
        set(value) {
            // Assigning null deletes the key instead of storing a value.
            if (value != null)
                prefs.putBoolean("showTimestamp", value)
            else
                prefs.remove("showTimestamp")
        }

    companion object
}
