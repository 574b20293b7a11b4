/*
 * Defines key-value settings holding strings and booleans, with nullable reads and key removal.
 */
package com.synedor.chat.settings

// Basic settings backend abstraction
interface SettingsBackend {
  fun getString(key: String): String?
  fun putString(key: String, value: String)
  fun getBoolean(key: String): Boolean?
  fun putBoolean(key: String, value: Boolean)
  fun remove(key: String)
}
