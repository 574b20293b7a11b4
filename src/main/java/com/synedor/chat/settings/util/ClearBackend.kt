package com.synedor.chat.settings.util

import com.synedor.chat.settings.EnumerableSettings
import com.synedor.chat.settings.PrefixedSettings
import com.synedor.chat.settings.SettingsBackend

/**
 * Removes this store's own keys. Prefixed stores share one backend whose keys carry every
 * prefix, so a PrefixedSettings removes only the keys under "$prefix." and leaves the others.
 */
fun SettingsBackend.clearBackend() {
  val keys = (this as? EnumerableSettings)?.getKeys() ?: return
  if (this is PrefixedSettings) {
    keys.filter { it.startsWith("$prefix.") }.forEach { remove(it.removePrefix("$prefix.")) }
  } else {
    keys.forEach { remove(it) }
  }
}
