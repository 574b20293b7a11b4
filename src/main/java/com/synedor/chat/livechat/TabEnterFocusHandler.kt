/*
 * Moves focus to the next focusable element on a Tab or Enter key-down and consumes that event.
 * All other events return false and pass on.
 */
package com.synedor.chat.livechat

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Tab/Enter переводят фокус на следующее поле.
 */
internal class TabEnterFocusHandler(
    private val focusManager: FocusManager
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Key-up is ignored, so one press moves focus only once.
        if (keyEvent.type != KeyEventType.KeyDown) return false
        when (keyEvent.key) {
            Key.Tab, Key.Enter -> {
                focusManager.moveFocus(FocusDirection.Next)
                return true
            }
        }
        return false
    }
}
