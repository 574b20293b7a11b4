/*
 * Combines Tab navigation and Enter submission for the registration form. On key-down, Tab always
 * moves focus to the next element. Enter either submits through RegistrationViewModel.register or,
 * when enterSubmits is false, moves focus like Tab. Field values come from the MutableState
 * holders as they are at the moment of the press.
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
import com.synedor.chat.viewmodel.RegistrationViewModel

internal class TabEnterSubmitFormHandler(
    val focusManager: FocusManager,
    val enterSubmits: Boolean,
    val submitter: RegistrationViewModel,
    val usernameState: MutableState<String>,
    val passwordState: MutableState<String>,
    val displayNameState: MutableState<String>,
    val photoUrlState: MutableState<ProfileImageInput>,
): (KeyEvent) -> Boolean {
    fun handleKey(keyEvent: KeyEvent): Boolean {
        // Key-up and other event types skip the when and reach the final return false, so each
        // press acts once.
        if(keyEvent.type == KeyEventType.KeyDown) {
            return when(keyEvent.key) {
                Key.Tab -> {
                    focusManager.moveFocus(FocusDirection.Next)
                    true
                }
                Key.Enter -> {
                    // With enterSubmits true, Enter clears focus and submits. With it false, Enter
                    // only advances focus, the same as Tab.
                    if (enterSubmits) {
                        focusManager.clearFocus()
                        // Each argument is read through a RegisterInputs helper from its state at
                        // the time of the press.
                        this.submitter.register(
                            RegisterInputs.readEmail(usernameState),
                            RegisterInputs.readPassword(passwordState),
                            RegisterInputs.readName(displayNameState),
                            RegisterInputs.readName(displayNameState),
                            RegisterInputs.readPhotoUrl(photoUrlState),
                        )
                    } else {
                        focusManager.moveFocus(FocusDirection.Next)
                    }
                    // Both Enter branches return true, so the event is consumed whether it
                    // submitted or moved focus.
                    true
                }
                else -> false
            }
        }
        // Keys other than Tab and Enter return false inside the when; only non-key-down events
        // reach this line.
        return false
    }
    override fun invoke(keyEvent: KeyEvent): Boolean {
        return handleKey(keyEvent)
    }
}
