/*
 * Reports raw pointer presses and releases to two callbacks, with no tap, drag or long-press
 * detection of its own. The handler runs as a pointer-input coroutine and loops over every event
 * until that coroutine is cancelled.
 */
package com.synedor.chat.ui.component

import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PressGestureHandler(
    private val onPress: () -> Unit,
    private val onRelease: () -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            // Runs until the pointer input coroutine is cancelled
            while (true) {
                val event = awaitPointerEvent()
                // Other event types, such as Move, fall through and are ignored; nothing is
                // consumed, so other handlers still see every event.
                when (event.type) {
                    PointerEventType.Press -> onPress()
                    PointerEventType.Release -> onRelease()
                }
            }
        }
    }
}
