package com.synedor.chat.settings

// Optional capability: enumerate keys
interface EnumerableSettings : SettingsBackend {
  /**
   * Callers probe for this with a safe cast, as PrefixedSettings does.
   */
  fun getKeys(): Set<String>
}
