/*
 * Advances focus to the next element when Tab or Enter goes down. The instance works as a
 * (KeyEvent) -> Boolean callback, and invoke simply delegates to handleKey.
 */
package com.synedor.chat.livechat

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class FocusNextOnTabEnterAlt(val focusManager: FocusManager): (KeyEvent) -> Boolean {

    fun handleKey(keyEvent: KeyEvent): Boolean {
        // Key-up and other event types skip the key check and return false, so each press moves
        // focus once.
        return if(keyEvent.type == KeyEventType.KeyDown) {
            return when (keyEvent.key) {
                Key.Tab, Key.Enter -> {
                    focusManager.moveFocus(FocusDirection.Next)
                    // True marks Tab and Enter as handled; every other key falls through with
                    // false.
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
