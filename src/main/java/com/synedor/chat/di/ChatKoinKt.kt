package com.synedor.chat.di

import org.b.b.b_2

/**
 * Starts the chat's Koin application once; later calls are ignored.
 */
fun initKoinForChat(
    config: Any? = null,
    extraModules: b_2.() -> Unit = {},
) {
    // Once an instance is stored, later calls and their extraModules are dropped.
    if (KoinHolder.getKoinOrNull() != null) {
        return
    }
    val app = org.b.b.b.a.a { application -> application.extraModules() }
    KoinHolder.setKoin(app.a())
}
