/*
 * Submits the login form on Enter. When enabled is true, an Enter key-down clears focus and calls
 * AuthViewModel.logIn with values read from the username and password states at that moment.
 */
package com.synedor.chat.livechat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.synedor.chat.viewmodel.AuthViewModel

internal class SubmitOnEnterKey(val enabled: Boolean, val focusManager:FocusManager, val submitter:AuthViewModel, val usernameState: MutableState<String>, val passwordState: MutableState<String>): (KeyEvent) -> Boolean {
    fun handleKey(keyEvent: KeyEvent): Boolean {
        // Acting only on key-down stops a single press from submitting twice. When enabled is
        // false, Enter passes through unconsumed.
        if(keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.Enter && enabled) {
            focusManager.clearFocus()
            // Both values are read from their states here, at key time, so the latest typed input
            // is sent.
            submitter.logIn(getEmail(usernameState), getPassword(passwordState))
            return true
        }
        // Every event except an enabled Enter key-down returns false and propagates.
        return false
    }
    override fun invoke(keyEvent: KeyEvent): Boolean {
        return handleKey(keyEvent)
    }

}
