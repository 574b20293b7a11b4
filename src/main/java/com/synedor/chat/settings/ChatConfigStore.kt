/*
 * Exposes the "chatConfig" entry of the preference store as enumerable settings. Each call loads
 * that entry afresh, and each write saves the store afterwards.
 */
package com.synedor.chat.settings

import com.synedor.common.json.ClientConfig
import com.synedor.common.json.JsonHelper
import com.synedor.common.storage.PreferenceStore

// Settings backed by the "chatConfig" entry of the preference store; a missing or unreadable entry is replaced by an empty one
class ChatConfigStore : EnumerableSettings {
  private fun loadConfig(): ClientConfig = try {
    (PreferenceStore.root().get("chatConfig") as JsonHelper).asConfig()
  } catch (_: Exception) {
    // On any failure, such as a missing entry or a value of another type, stores a new
    // ClientConfig and saves it before returning it.
    ClientConfig().also {
      PreferenceStore.root().put("chatConfig", it)
      PreferenceStore.save()
    }
  }

  override fun getKeys(): Set<String> = loadConfig().keySet()
  /**
   * Reads return null on any exception instead of throwing.
   */
  override fun getString(key: String): String? = try {
    loadConfig().getString(key, null)
  } catch (_: Exception) {
    null
  }
  /**
   * Each change is saved at once, so changes are not batched.
   */
  override fun putString(key: String, value: String) {
    loadConfig().putString(key, value)
    PreferenceStore.save()
  }
  override fun getBoolean(key: String): Boolean? = try {
    loadConfig().getBoolean(key, null)
  } catch (_: Exception) {
    null
  }
  override fun putBoolean(key: String, value: Boolean) {
    loadConfig().putBoolean(key, value)
    PreferenceStore.save()
  }
  override fun remove(key: String) {
    loadConfig().remove(key)
    PreferenceStore.save()
  }
}
