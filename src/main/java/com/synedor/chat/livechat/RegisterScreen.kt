/*
 * Collects sign-up details into five remembered states, derives validity from them on every
 * recomposition, and sends the values to RegistrationViewModel.register from the button click or
 * from the key handlers on the photo field and the button. The viewModel's formVisible drives the
 * slide in and out. Its errorMessage, when non-null, is shown under the fields. RegisterField
 * draws the four text fields with the same spacing, so the screen only passes each one its state,
 * test tag, resources and key handler. The button and every key handler receive the isFormValid
 * computed in the same composition, so they agree on whether the form may be sent.
 */
package com.synedor.chat.livechat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.synedor.chat.resources.Res
import com.synedor.chat.resources.display_name
import com.synedor.chat.resources.email
import com.synedor.chat.resources.msg_no_match_password
import com.synedor.chat.resources.password
import com.synedor.chat.resources.placeholder_email
import com.synedor.chat.resources.placeholder_password
import com.synedor.chat.resources.profile_image_url
import com.synedor.chat.resources.sign_up
import com.synedor.chat.resources.verify_password
import com.synedor.chat.resources.your_profile_name
import com.synedor.chat.viewmodel.RegistrationViewModel
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Register form: email, password, verify password, display name and profile image URL, a sign-up
 * button that is enabled only for a valid form, and a row back to log in. The display name fills
 * both the name and the display-name argument of register, as the form's key handlers do.
 */
@Composable
fun RegisterScreen(
    viewModel: RegistrationViewModel,
    modifier: Modifier = Modifier,
    emailLabel: TextStyle = MaterialTheme.typography.h4,
    passwordLabel: TextStyle = MaterialTheme.typography.body1,
    buttonOne: ButtonStyle = ButtonStyle.defaultStyle()
) {
    // Held outside AnimatedVisibility, like LoginScreen, so typed text survives hiding.
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val verifyPassword = remember { mutableStateOf("") }
    val displayName = remember { mutableStateOf("") }
    // This holds a ProfileImageInput rather than a String, so an empty entry can be stored as
    // null. The photo field's onValueChange does that, and register receives null instead of an
    // empty string.
    val photoUrl = remember { mutableStateOf(ProfileImageInput(null)) }
    val focusManager = LocalFocusManager.current
    // The pattern is remembered, so it is compiled once per composition. It needs exactly one @
    // with at least one allowed character on each side. For example, "a.b@x" matches without a dot
    // in the domain, while "a@b@c" fails because @ is not allowed after the first one.
    val emailRegex = remember { Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$") }
    // Two empty fields count as matching. It is the length check in isFormValid that keeps an
    // empty password from passing.
    val isPasswordMatch = password.value == verifyPassword.value
    // The mismatch is shown once something is typed into the verify field.
    val showMismatch = verifyPassword.value.isNotEmpty() && !isPasswordMatch
    // All four checks must hold. For example, a password of 8 characters passes the length test
    // and one of 7 fails it, and a name of only spaces fails isNotBlank. The photo URL is not
    // checked at all.
    val isFormValid = emailRegex.matches(email.value) && password.value.length >= 8 &&
        isPasswordMatch && displayName.value.isNotBlank()

    // The content is composed only while viewModel.formVisible is true, or while the exit slide is
    // still running.
    AnimatedVisibility(
        visible = viewModel.formVisible,
        enter = slideInVertically(),
        exit = slideOutVertically()
    ) {
        // The scroll modifier gives the box unbounded height, so only maxWidth is used below. A
        // form taller than the window scrolls instead of being cut off.
        BoxWithConstraints(modifier = modifier.fillMaxSize().verticalScroll(
            rememberScrollState()).background(Color.White),
            contentAlignment = Alignment.Center) {
            // Below 360dp the column takes 90% of the width; at 360dp or more it is fixed at
            // 360dp. For example, a 320dp window gives a 288dp column, and a 600dp window still
            // gives 360dp.
            val isCompact = maxWidth < 360.dp

            Column(
                modifier = (if (isCompact) Modifier.fillMaxWidth(0.9f) else Modifier.width(360.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = stringResource(Res.string.sign_up), style = emailLabel)

                Spacer(modifier = Modifier.height(24.dp))

                // The test tags are how the UI tests find each field, so renaming a tag breaks
                // those tests.
                RegisterField(email, "registerEmail", Res.string.email, Res.string.placeholder_email,
                    passwordLabel, FocusNextOnTabEnter(focusManager))
                RegisterField(password, "registerPassword", Res.string.password, Res.string.placeholder_password,
                    passwordLabel, FocusNextOnTabEnterAlt(focusManager), isPassword = true)
                // isError uses the same showMismatch as the message below, so the red outline and
                // the text appear and disappear together.
                RegisterField(verifyPassword, "registerVerifyPassword", Res.string.verify_password,
                    Res.string.placeholder_password, passwordLabel, FocusNextOnTabEnterExtra(focusManager),
                    isPassword = true, isError = showMismatch)
                if (showMismatch) {
                    Text(
                        text = stringResource(Res.string.msg_no_match_password),
                        color = Color.Red,
                        style = MaterialTheme.typography.caption,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                RegisterField(displayName, "registerName", Res.string.display_name, Res.string.your_profile_name,
                    passwordLabel, FocusNextOnTabEnterOther(focusManager))
                // The last field submits on Enter while the form is valid and moves on otherwise.
                OutlinedTextField(
                    value = photoUrl.value.photoUrl ?: "",
                    onValueChange = { photoUrl.value = ProfileImageInput(it.ifEmpty { null }) },
                    modifier = Modifier.fillMaxWidth().testTag("registerPhotoUrl").onPreviewKeyEvent(
                        TabEnterSubmitFormHandler(focusManager, isFormValid, viewModel, email, password,
                            displayName, photoUrl)
                    ),
                    label = { Text(text = stringResource(Res.string.profile_image_url), style = passwordLabel) },
                    singleLine = true
                )

                // A non-null errorMessage adds both a spacer and red text tagged registerError. A
                // null value removes both, so no empty gap is left.
                viewModel.errorMessage.value?.let {
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(text = it, color = Color.Red, modifier = Modifier.testTag("registerError"))
                }

                Spacer(modifier = Modifier.height(24.dp))

                // The click path clears focus before it registers. The Enter path on this button
                // goes through SubmitFormOnEnterKey, which is given the same states and the same
                // isFormValid.
                Button(
                    onClick = {
                        focusManager.clearFocus()
                        viewModel.register(email.value, password.value, displayName.value,
                            displayName.value, photoUrl.value.photoUrl)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("registerButton")
                        .onPreviewKeyEvent(SubmitFormOnEnterKey(isFormValid, focusManager, viewModel,
                            email, password, displayName, photoUrl)),
                    enabled = isFormValid,
                    shape = buttonOne.shape,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = buttonOne.backgroundColor,
                        contentColor = buttonOne.contentColor
                    )
                ) {
                    Text(text = stringResource(Res.string.sign_up), style = buttonOne.textStyle)
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Click or Enter on the row goes back to log in.
                Row(
                    modifier = Modifier
                        .testTag("backToLogin")
                        .clickable { viewModel.navigateToLogIn() }
                        .onPreviewKeyEvent(NavigateToLogInOnEnterKey(viewModel))
                        .focusable(),
                    content = RegisterScreenSingletons.rowContent
                )
            }
        }
    }
}

/**
 * One single-line form field with its key handler; password fields hide their text.
 */
@Composable
private fun RegisterField(
    state: MutableState<String>,
    tag: String,
    label: StringResource,
    placeholder: StringResource,
    labelStyle: TextStyle,
    onKey: (androidx.compose.ui.input.key.KeyEvent) -> Boolean,
    isPassword: Boolean = false,
    isError: Boolean = false
) {
    // onValueChange writes straight into the caller's state, so the caller's derived values, such
    // as isFormValid and showMismatch, are recomputed on every keystroke.
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        modifier = Modifier.fillMaxWidth().testTag(tag).onPreviewKeyEvent(onKey),
        label = { Text(text = stringResource(label), style = labelStyle) },
        placeholder = { Text(text = stringResource(placeholder)) },
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        isError = isError,
        singleLine = true
    )
    // Each field ends with its own 12dp gap, so callers place fields back to back. The photo field
    // is drawn outside this helper and has no such gap after it.
    Spacer(modifier = Modifier.height(12.dp))
}
