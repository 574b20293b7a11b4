/*
 * Shows a login form and forwards its actions to AuthViewModel. Email and password are local
 * MutableStates, and validity is derived from them on every recomposition rather than stored.
 * Login can start in four ways: a button click, Enter on the button, Enter in the password field,
 * or the IME Done action. All four are gated by the same isFormValid. Sign-up and guest each call
 * one view-model method, and Tab in either field moves focus between the fields.
 */
package com.synedor.chat.livechat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.synedor.chat.resources.Res
import com.synedor.chat.resources.email
import com.synedor.chat.resources.guest
import com.synedor.chat.resources.login
import com.synedor.chat.resources.password
import com.synedor.chat.resources.sign_up
import com.synedor.chat.viewmodel.AuthViewModel
import org.jetbrains.compose.resources.stringResource

/**
 * Login form with email and password fields, a login button that is enabled only for a valid form,
 * and sign-up and guest buttons. emailLabel styles the title, and passwordLabel styles both field
 * labels.
 */
@Composable
fun LoginScreen(
    viewModel: AuthViewModel,
    modifier: Modifier = Modifier,
    emailLabel: TextStyle = MaterialTheme.typography.h4,
    passwordLabel: TextStyle = MaterialTheme.typography.body1,
    buttonOne: ButtonStyle = ButtonStyle.defaultStyle()
) {
    // This state is held outside AnimatedVisibility, so typed text survives the content being
    // hidden and shown again.
    val email = remember { mutableStateOf("") }
    // Holds the raw typed password; the field masks only its display.
    val password = remember { mutableStateOf("") }
    // Used by the Tab, Enter, Next and Done handlers to move or clear focus.
    val focusManager = LocalFocusManager.current
    // Remembered so the pattern is compiled once. It needs exactly one @ with allowed characters
    // on both sides: "a.b@host" and "user@localhost" match, while "a@b@c" and "a b@c" fail. No dot
    // is required after the @.
    val emailRegex = remember { Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$")}
    // Recomputed from the current text on every recomposition, so the button, Enter and Done
    // handling always see the latest state.
    val isEmailValid = emailRegex.matches(email.value)
    // Counts UTF-16 chars: "abcdefgh" passes, a 7-char password does not.
    val isPasswordValid = password.value.length >= 8
    // Gates the Login button's enabled flag, Enter in the password field, Enter on the button and
    // the IME Done action.
    val isFormValid = isEmailValid && isPasswordValid

    // The form, its layout and its state handlers all sit inside this AnimatedVisibility, which
    // slides the whole block in and out vertically.
    AnimatedVisibility(
        visible = viewModel.isBusy,
        enter = slideInVertically(),
        exit = slideOutVertically()
    ) {
        // Scrolling keeps the whole form reachable when the available height is smaller than the
        // column.
        BoxWithConstraints(modifier = modifier.fillMaxSize().verticalScroll(
            rememberScrollState()).background(Color.White),
            contentAlignment = Alignment.Center) {
            // For example, a 320 dp width gives a 288 dp column (0.9 × 320), leaving 256 dp for
            // content after 16 dp padding on each side. At 360 dp or more the column is fixed at
            // 360 dp.
            val isCompact = maxWidth < 360.dp

            Column(
                // Narrow screens use most of the width, wider ones a fixed width
                modifier = (if (isCompact) Modifier.fillMaxWidth(0.9f) else Modifier.width(360.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(Res.string.login),
                    style = emailLabel)

                Spacer(modifier = Modifier.height(24.dp))

                // Single-line field with an email keyboard. The IME Next action moves focus to the
                // next focusable element.
                OutlinedTextField(
                    value = email.value,
                    onValueChange = { email.value = it },
                    modifier = Modifier.fillMaxWidth().onPreviewKeyEvent { keyEvent ->
                        when {
                            // Tab is consumed here so the field never receives it as text.
                            // Shift+Tab moves focus up and plain Tab moves it down; only key down
                            // acts, and key up passes through.
                            keyEvent.key == Key.Tab && keyEvent.type == KeyEventType.KeyDown -> {
                                // Up and Down are relative directions, so focus goes to the
                                // element above or below in the layout.
                                focusManager.moveFocus(if (keyEvent.isShiftPressed) FocusDirection.Up else FocusDirection.Down)
                                true
                            }
                            else -> false
                        }
                    },
                    label = {
                        Text(
                            text = stringResource(Res.string.email),
                            style = passwordLabel,
                        ) },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = { focusManager.moveFocus(FocusDirection.Next) }
                    ),
                    singleLine = true,
                )

                Spacer(modifier = Modifier.height(12.dp))

                // The masking is visual only: password.value and the logIn calls receive the plain
                // text.
                OutlinedTextField(
                    value = password.value,
                    onValueChange = { password.value = it },
                    modifier = Modifier.fillMaxWidth().onPreviewKeyEvent { keyEvent ->
                        when {
                            // Same Tab handling as the email field, checked before Enter.
                            keyEvent.key == Key.Tab && keyEvent.type == KeyEventType.KeyDown -> {
                                focusManager.moveFocus(if (keyEvent.isShiftPressed) FocusDirection.Up else FocusDirection.Down)
                                true
                            }
                            // Enter is consumed even when the form is invalid, so it never reaches
                            // other handlers; login fires only when the form is valid.
                            keyEvent.key == Key.Enter && keyEvent.type == KeyEventType.KeyDown -> {
                                if (isFormValid) {
                                    // Focus is cleared before the login call. With force = false,
                                    // a focused element may keep focus.
                                    focusManager.clearFocus(force = false)
                                    viewModel.logIn(email.value, password.value)
                                }
                                true
                            }
                            else -> false
                        }
                    },
                    label = {  Text(
                        text = stringResource(Res.string.password),
                        style = passwordLabel,
                    )},
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = if (isFormValid) {
                        // The IME Done action submits only while the form is valid. This choice is
                        // re-evaluated on every recomposition as isFormValid changes.
                        KeyboardActions(
                            onDone = {
                                focusManager.clearFocus(force = false)
                                viewModel.logIn(email.value, password.value)
                            }
                        )
                    } else {
                        // Used while the form is invalid, so the IME action never starts a login
                        // in that case.
                        KeyboardActions(
                            onNext = { focusManager.moveFocus(FocusDirection.Next) }
                        )
                    },
                    singleLine = true
                )

                Spacer(modifier = Modifier.height(24.dp))

                // onClick makes no validity check of its own; enabled = isFormValid keeps it from
                // firing on an invalid form.
                Button(
                    onClick = {
                        viewModel.logIn(email.value, password.value)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusable()
                        .onKeyEvent { event ->
                            if (event.key == Key.Enter && isFormValid) {
                                // Key up drops focus and sends the login, so the button still
                                // has focus when it arrives. Both phases are consumed while the
                                // form is valid; otherwise Enter is passed on unhandled.
                                when {
                                    // Key down also reaches this branch and is consumed without
                                    // acting, so a held Enter gives one login on release rather
                                    // than one per repeat.
                                    event.type == KeyEventType.KeyUp -> {
                                        focusManager.clearFocus(force = false)
                                        viewModel.logIn(email.value, password.value)
                                    }
                                }
                                true
                            } else {
                                false
                            }
                        },
                    enabled = isFormValid,
                    shape = buttonOne.shape,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = buttonOne.backgroundColor,
                        contentColor = buttonOne.contentColor
                    )
                ) {
                    Text(text = stringResource(Res.string.login),
                        style = buttonOne.textStyle)
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Sign-up and guest are never disabled by the form's validity.
                Button(
                    onClick = {
                        viewModel.signUp()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusable(),
                    shape = buttonOne.shape,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = buttonOne.backgroundColor,
                        contentColor = buttonOne.contentColor
                    )
                ) {
                    Text(text = stringResource(Res.string.sign_up),
                        style = buttonOne.textStyle)
                }

                Spacer(modifier = Modifier.height(12.dp))

                // The guest option calls checkSession rather than a login with credentials, and it
                // ignores the fields.
                Button(
                    onClick = {
                        viewModel.checkSession()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusable(),
                    shape = buttonOne.shape,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = buttonOne.backgroundColor,
                        contentColor = buttonOne.contentColor
                    )
                ) {
                    Text(text = stringResource(Res.string.guest),
                        style = buttonOne.textStyle)
                }
            }
        }
    }
}

/**
 * Reads the state when called, so a handler holding the state gets the latest text rather than the
 * value at the time it was created.
 */
internal fun getEmail(state: MutableState<String>): String = state.value

/**
 * Same as getEmail, but for the password state; the text is returned unmasked.
 */
internal fun getPassword(state: MutableState<String>): String = state.value
