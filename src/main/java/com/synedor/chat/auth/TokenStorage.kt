/*
 * Keeps the access and refresh tokens in a prefixed view of the secondary settings backend, with a
 * logged-out flag that guards writes. After clearTokens raises the flag and wipes storage, both
 * setters return without writing, so a late token refresh cannot store tokens again. Only reset
 * lowers the flag.
 */
package com.synedor.chat.auth

import com.synedor.chat.settings.SettingsBackend
import com.synedor.chat.settings.withPrefix
import com.synedor.chat.settings.SettingsRegistry
import com.synedor.chat.settings.util.clearBackend
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TokenStorage(
    private val storage: SettingsBackend = SettingsRegistry.secondary,
) {
    private val prefsName = "Token"
    private val prefs = storage.withPrefix(prefsName)
    private val loggedOutState = MutableStateFlow(false)
    private val loggedOut: StateFlow<Boolean> = loggedOutState.asStateFlow()

    // Writes are ignored while the flag is set.
    var accessToken: String?
        get() = prefs.getString("access_token")
        set(value) {
            if (loggedOutState.value) return
            // A null value removes the key instead of storing one.
            value?.let {
                prefs.putString("access_token", it)
            } ?: run {
                prefs.remove("access_token")
            }
        }

    var refreshToken: String?
        get() = prefs.getString("refresh_token")
        set(value) {
            if (loggedOutState.value) return
            value?.let {
                prefs.putString("refresh_token", it)
            } ?: run {
                prefs.remove("refresh_token")
            }
        }

    /**
     * Storage is wiped while the flag is still raised, and only then lowered, so setter calls
     * after this write normally again.
     */
    fun reset() {
        clearTokens()
        loggedOutState.value = false
    }

    fun clearTokens() {
        // The flag goes up before the wipe, so a setter that checks it from here on stores
        // nothing.
        loggedOutState.value = true
        prefs.clearBackend()
    }

    companion object
}
