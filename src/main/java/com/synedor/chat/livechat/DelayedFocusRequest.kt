/*
 * Waits 100 milliseconds without blocking the thread, then asks the requester for focus.
 */
package com.synedor.chat.livechat

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedFocusRequest(private val requester: FocusRequester) {

    suspend fun invokeFocusRequest(scope: CoroutineScope) {
        delay(100)
        requester.requestFocus()
    }
}
