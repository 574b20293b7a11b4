/*
 * Watches pointer events in the Main pass and calls onEnter when the pointer enters and onExit
 * when it leaves. All other event types are ignored.
 */
package com.synedor.chat.ui.component

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType

internal class PointerHoverLoop(
    private val onEnter: () -> Unit,
    private val onExit: () -> Unit
) {

    suspend fun AwaitPointerEventScope.startInScope() {
        // The loop ends only when the coroutine running it is cancelled.
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Main)
            when (event.type) {
                PointerEventType.Enter -> onEnter()
                PointerEventType.Exit -> onExit()
            }
        }
    }
}
