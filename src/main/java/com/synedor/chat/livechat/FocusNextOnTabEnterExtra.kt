/*
 * Handles Tab and Enter key-downs by moving focus to the next element. As a (KeyEvent) -> Boolean,
 * it can be passed straight to a key-event parameter, with invoke calling handleKey.
 */
package com.synedor.chat.livechat

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class FocusNextOnTabEnterExtra(val focusManager: FocusManager): (KeyEvent) -> Boolean {

    fun handleKey(keyEvent: KeyEvent): Boolean {
        // Only key-down is acted on, so the matching key-up does not move focus a second time.
        // Non-key-down events return false.
        return if(keyEvent.type == KeyEventType.KeyDown) {
            return when (keyEvent.key) {
                Key.Tab, Key.Enter -> {
                    focusManager.moveFocus(FocusDirection.Next)
                    // True consumes the event; keys other than Tab and Enter return false.
                    true
                }
                else -> false
            }
        } else {
            false
        }
    }

    override fun invoke(keyEvent: KeyEvent): Boolean {
        return handleKey(keyEvent)
    }
}
