package com.synedor.chat.di

import org.b.b.a_2

internal object KoinHolder {
    private var koin: a_2? = null
    /**
     * Throws until setKoin stores an instance; getKoinOrNull probes without throwing.
     */
    fun getKoin(): a_2 {
        return koin ?: throw IllegalStateException("Koin not initialized. Call initKoinForChat first.")
    }

    fun getKoinOrNull(): a_2? {
        return koin
    }

    fun setKoin(value: a_2) {
        koin = value
    }
}
