/*
 * Stores one UserInfo as a JSON string under a single key in a prefixed view of the tertiary
 * settings backend. Saving overwrites the earlier value, and clearing wipes the whole prefixed
 * view.
 */
package com.synedor.chat.auth

import com.synedor.chat.model.UserInfo
import com.synedor.chat.settings.SettingsBackend
import com.synedor.chat.settings.withPrefix
import com.synedor.chat.settings.SettingsRegistry
import com.synedor.chat.settings.util.clearBackend
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

class UserInfoStorage(
    private val storage: SettingsBackend = SettingsRegistry.tertiary,
) {
    private val prefsName = "UserInfo"
    private val prefs = storage.withPrefix(prefsName)

    fun saveUserInfo(user: UserInfo) {
        val encoded = Json.encodeToString(UserInfo.serializer(), user)
        prefs.putString("user_info", encoded)
    }

    fun loadUserInfo(): UserInfo? {
        val encoded = prefs.getString("user_info")
        // A missing or blank string returns null without running the decoder.
        if (encoded.isNullOrBlank()) return null
        // The nullable serializer lets a stored JSON null come back as null, while malformed text
        // makes the decoder throw.
        return Json.decodeFromString(UserInfo.serializer().nullable, encoded)
    }

    fun clearUserInfo() {
        prefs.clearBackend()
    }

    private companion object
}
