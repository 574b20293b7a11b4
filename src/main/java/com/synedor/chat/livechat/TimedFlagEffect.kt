/*
 * Raises a sent flag or an error flag for 2.5 seconds and then clears it, choosing the sending
 * flag first and a non-null error state second.
 */
package com.synedor.chat.livechat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class TimedFlagEffect(
    private val sendingFlag: MutableState<Boolean>,
    private val sentFlag: MutableState<Boolean>,
    private val errorState: MutableState<*>,
    private val errorFlag: MutableState<Boolean>
) {
    suspend fun runSuspend(scope: CoroutineScope) {
        // Branches are checked in order, so while sending is true a non-null error raises no error
        // flag; if neither holds, nothing happens.
        when {
            sendingFlag.value -> {
                sentFlag.value = true
                delay(2500)
                sentFlag.value = false
            }
            errorState.value != null -> {
                errorFlag.value = true
                delay(2500)
                errorFlag.value = false
            }
        }
    }
}
