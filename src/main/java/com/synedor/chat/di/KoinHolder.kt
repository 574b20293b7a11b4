/*
 * Holds one Koin instance set via setKoin; getKoin throws IllegalStateException until then, and
 * getKoinOrNull returns null.
 */
package com.synedor.chat.di

import org.koin.core.Koin

internal object KoinHolder {
    private var koin: Koin? = null
    fun getKoin(): Koin {
        return koin ?: throw IllegalStateException("Koin not initialized. Call initKoinForChat first.")
    }

    fun getKoinOrNull(): Koin? {
        return koin
    }

    fun setKoin(value: Koin) {
        koin = value
    }
}
