/*
 * Submits the registration form on Enter. When enabled is true, an Enter key-down clears focus and
 * calls RegistrationViewModel.register with the field values. The values are read from the
 * MutableState holders when the key is pressed, so the current text is sent rather than the text
 * present when the handler was built.
 */
package com.synedor.chat.livechat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.synedor.chat.viewmodel.RegistrationViewModel

internal class SubmitFormOnEnterKey(
    val enabled: Boolean,
    val focusManager:FocusManager,
    val submitter: RegistrationViewModel,
    val usernameState: MutableState<String>,
    val passwordState: MutableState<String>,
    val displayNameState: MutableState<String>,
    val photoUrlState: MutableState<ProfileImageInput>
): (KeyEvent) -> Boolean  {
    fun handleKey(keyEvent: KeyEvent): Boolean {
        // All three conditions must hold. Key-down only, so one press submits once; Enter only;
        // and enabled, so a disabled form leaves Enter unconsumed.
        if(keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.Enter && enabled) {
            focusManager.clearFocus()
            // Each argument is read through a RegisterInputs helper from its state at the moment
            // of the press.
            submitter.register(
                RegisterInputs.readEmail(usernameState),
                RegisterInputs.readPassword(passwordState),
                RegisterInputs.readName(displayNameState),
                RegisterInputs.readName(displayNameState),
                RegisterInputs.readPhotoUrl(photoUrlState),
            )
            // True marks Enter as handled; every other event returns false and keeps propagating.
            return true
        }
        return false
    }
    override fun invoke(keyEvent: KeyEvent): Boolean {
        return handleKey(keyEvent)
    }
}
