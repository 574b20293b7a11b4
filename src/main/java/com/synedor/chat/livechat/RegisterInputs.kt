/*
 * Each reader returns the state's value when called, so key handlers holding these states always
 * see the latest typed input.
 */
package com.synedor.chat.livechat

import androidx.compose.runtime.MutableState

/**
 * Reads the register form's field states at key time.
 */
internal object RegisterInputs {
    fun readEmail(state: MutableState<String>): String = state.value
    fun readPassword(state: MutableState<String>): String = state.value
    fun readName(state: MutableState<String>): String = state.value
    fun readPhotoUrl(state: MutableState<ProfileImageInput>): String? = state.value.photoUrl
}
