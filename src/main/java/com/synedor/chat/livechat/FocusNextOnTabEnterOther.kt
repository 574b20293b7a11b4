/*
 * Sends focus to the next focusable element whenever Tab or Enter is pressed down. It is usable
 * directly as a (KeyEvent) -> Boolean handler, since invoke passes the event to handleKey.
 */
package com.synedor.chat.livechat

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class FocusNextOnTabEnterOther(val focusManager: FocusManager): (KeyEvent) -> Boolean {

    fun handleKey(keyEvent: KeyEvent): Boolean {
        // Filtering on key-down means a single press triggers one focus move. Key-up events return
        // false and propagate.
        return if(keyEvent.type == KeyEventType.KeyDown) {
            return when (keyEvent.key) {
                Key.Tab, Key.Enter -> {
                    focusManager.moveFocus(FocusDirection.Next)
                    // Returning true consumes Tab and Enter; any other key returns false.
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
