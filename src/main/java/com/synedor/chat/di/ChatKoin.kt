/*
 * Builds one Koin application from appModule plus any modules the caller adds, turns on Napier
 * debug logging, and stores the resulting Koin in KoinHolder. Once that value is stored, repeat
 * calls return early.
 */
package com.synedor.chat.di

import io.github.aakira.napier.DebugAntilog
import io.github.aakira.napier.Napier
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

/**
 * Starts the chat's Koin application once; later calls are ignored.
 */
fun initKoinForChat(
    config: Any? = null,
    extraModules: KoinApplication.() -> Unit = {},
) {
    // Once an instance is stored, later calls and their extraModules are dropped.
    if (KoinHolder.getKoinOrNull() != null) {
        return
    }
    Napier.base(DebugAntilog())
    val app = koinApplication {
        modules(appModule)
        extraModules()
    }
    KoinHolder.setKoin(app.koin)
}
