package com.synedor.chat.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keys stay in the map after release, stored as false.
 */
object LaunchOnceGuard {
    private val guards = mutableMapOf<String, Boolean>()

    private fun tryAcquire(key: String): Boolean {
        val acquired = guards[key] ?: false
        if (!acquired) {
            guards[key] = true
            return true
        }
        return false
    }

    private fun release(key: String) {
        guards[key] = false
    }

    /**
     * Runs [block] in a coroutine unless an identical [key] is already running.
     */
    fun launchOnce(
        key: String,
        scope: CoroutineScope,
        block: suspend CoroutineScope.() -> Unit,
    ) {
        if (!tryAcquire(key)) return

        // The block always runs on Main, whatever dispatcher the scope uses. The key is released
        // when the job completes, also when it is cancelled before the block starts.
        scope.launch(Dispatchers.Main) {
            block()
        }.invokeOnCompletion { release(key) }
    }
}
