/*
 * Resets a shared Compose state to null after a fixed three-second delay.
 */
package com.synedor.chat.livechat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ClearStateAfterDelay(private val state: MutableState<Any?>) {
    suspend fun runSuspend(scope: CoroutineScope) {
        // A state that is already null returns at once without waiting.
        if (state.value != null) {
            delay(3000)
            state.value = null
        }
    }
}
