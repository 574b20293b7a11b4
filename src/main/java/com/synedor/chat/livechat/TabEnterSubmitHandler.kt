/*
 * Handles keys on the login form. Tab moves focus to the next element. Enter either logs in
 * through AuthViewModel.logIn or moves focus like Tab, depending on enterSubmits. Only key-down
 * events are acted on; everything else returns false.
 */
package com.synedor.chat.livechat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.synedor.chat.viewmodel.AuthViewModel

internal class TabEnterSubmitHandler(
    val focusManager: FocusManager,
    val enterSubmits: Boolean,
    val submitter: AuthViewModel,
    val usernameState: MutableState<String>,
    val passwordState: MutableState<String>
): (KeyEvent) -> Boolean {
    fun handleKey(keyEvent: KeyEvent): Boolean {
        // Filtering on key-down keeps a single press from acting twice through its key-up.
        if(keyEvent.type == KeyEventType.KeyDown) {

            return when(keyEvent.key) {
                Key.Tab -> {
                    focusManager.moveFocus(FocusDirection.Next)
                    true
                }
                Key.Enter -> {
                    if (enterSubmits) {
                        focusManager.clearFocus()
                        // Username and password are read from their states only when Enter is
                        // pressed, so the latest input is submitted.
                        val username = getEmail(usernameState)
                        val password = getPassword(passwordState)
                        submitter.logIn(username, password)
                    } else {
                        // With enterSubmits false, Enter advances focus exactly like Tab.
                        focusManager.moveFocus(FocusDirection.Next)
                    }
                    // Both Enter paths return true to mark the event consumed. Other keys return
                    // false from the when.
                    true
                }
                else -> false
            }
        }
        return false
    }
    override fun invoke(keyEvent: KeyEvent): Boolean {
        return handleKey(keyEvent)
    }
}
