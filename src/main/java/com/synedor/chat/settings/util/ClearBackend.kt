/*
 * Removes every key a settings backend can list, calling remove once per key.
 */
package com.synedor.chat.settings.util

import com.synedor.chat.settings.EnumerableSettings
import com.synedor.chat.settings.SettingsBackend

/**
 * Removes this store's own keys; a PrefixedSettings lists only the keys under its prefix, so the
 * other prefixes in its backend stay.
 */
fun SettingsBackend.clearBackend() {
  // A backend that cannot enumerate its keys is left untouched.
  val keys = (this as? EnumerableSettings)?.getKeys() ?: return
  keys.forEach { remove(it) }
}
