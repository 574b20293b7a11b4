/*
 * Turns key events into a registration-screen action. It implements (KeyEvent) -> Boolean, so an
 * instance can be passed straight to a key-event modifier, and invoke delegates to handleKey.
 */
package com.synedor.chat.livechat

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.synedor.chat.viewmodel.RegistrationViewModel

/**
 * Every Enter key-down navigates to log in. There is no enabled flag, and any other event returns
 * false.
 */
internal class NavigateToLogInOnEnterKey(val submitter:RegistrationViewModel): (KeyEvent) -> Boolean {
    fun handleKey(keyEvent: KeyEvent) : Boolean {
        // Enter key-up returns false, so the release passes on to other handlers.
        return if(keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.Enter) {
            submitter.navigateToLogIn()
            true
        } else {
            false
        }
    }
    override fun invoke(keyEvent: KeyEvent): Boolean {
        return handleKey(keyEvent)
    }
}
