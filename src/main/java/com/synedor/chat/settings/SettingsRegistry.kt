package com.synedor.chat.settings

object SettingsRegistry {
  // Shared primary, secondary, and tertiary settings instances.
  lateinit var primary: EnumerableSettings
  lateinit var secondary: EnumerableSettings
  lateinit var tertiary: EnumerableSettings

  // Provide only the ones you want set
  fun setAll(
    primary: EnumerableSettings?,
    secondary: EnumerableSettings?,
    tertiary: EnumerableSettings?
  ) {
    // Null arguments keep the current instance; reading one never set throws
    // UninitializedPropertyAccessException.
    primary?.let { this.primary = it }
    secondary?.let { this.secondary = it }
    tertiary?.let { this.tertiary = it }
  }

}
