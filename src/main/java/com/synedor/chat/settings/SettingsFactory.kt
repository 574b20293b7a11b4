package com.synedor.chat.settings

// Factory helpers to compose prefixed views
fun SettingsBackend.withPrefix(prefix: String): SettingsBackend = PrefixedSettings(prefix, this)
