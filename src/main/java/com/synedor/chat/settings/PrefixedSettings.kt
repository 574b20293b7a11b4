package com.synedor.chat.settings

// Decorator implementation for prefixing keys
class PrefixedSettings(val prefix: String, private val delegate: SettingsBackend) : EnumerableSettings {

  /**
   * Prefix "chat" and key "font" give "chat.font"; nesting "b" over "a" turns key "k" into
   * "a.b.k".
   */
  private fun prefixedKey(key: String) = "$prefix.$key"

  override fun getString(key: String): String? = delegate.getString(prefixedKey(key))
  override fun putString(key: String, value: String) { delegate.putString(prefixedKey(key), value) }
  override fun getBoolean(key: String): Boolean? = delegate.getBoolean(prefixedKey(key))
  override fun putBoolean(key: String, value: Boolean) { delegate.putBoolean(prefixedKey(key), value) }
  override fun remove(key: String) { delegate.remove(prefixedKey(key)) }

  override fun getKeys(): Set<String> {
    // The delegate's keys under this prefix, without it, when the delegate can list them
    return (delegate as? EnumerableSettings)?.getKeys()
      ?.filter { it.startsWith("$prefix.") }?.map { it.removePrefix("$prefix.") }?.toSet() ?: emptySet()
  }
}
