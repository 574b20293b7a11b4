/*
 * Pointer input handler that reads every pointer event and, on a press, clears focus and hides the
 * software keyboard. This happens only when the panel is closed, the focus state holds null and
 * the dragged, handled and selecting flags are all false; other event types are ignored. The loop
 * never exits on its own and ends only when the pointer input coroutine is cancelled.
 */
package com.synedor.chat.livechat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class TapToDismissKeyboard(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val isPanelOpen: MutableState<Boolean>,
    private val isFocused: MutableState<Any?>,
    private val isDragged: MutableState<Boolean>,
    private val isHandled: MutableState<Boolean>,
    private val isSelecting: MutableState<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent()
                if (event.type == PointerEventType.Press) {
                    if (!isPanelOpen.value &&
                        isFocused.value == null &&
                        !isDragged.value &&
                        !isHandled.value &&
                        !isSelecting.value
                    ) {
                        focusManager.clearFocus()
                        // The controller may be null, in which case only focus is cleared.
                        keyboardController?.hide()
                        isDragged.value = false
                        isHandled.value = false
                        isSelecting.value = false
                    }
                }
            }
        }
    }
}
