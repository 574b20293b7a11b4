/*
 * Backs a registration screen that reaches its host only through JSON strings given to
 * messageSink: busy, alert and a logIn navigation message. register gathers the form fields into a
 * SignUpSubmitAction, passing this view model as owner, and runs it in viewModelScope.
 */
package com.synedor.chat.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope

import com.synedor.chat.auth.RegistrationManager
import com.synedor.chat.di.BaseViewModel

import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class RegistrationViewModel internal constructor(
    internal val repository: RegistrationManager
) : BaseViewModel() {

    val errorMessage: MutableState<String?> = mutableStateOf(null)

    /**
     * Starts false, so no busy state is assumed before register runs.
     */
    private val busy: MutableState<Boolean> = mutableStateOf(false)
    var isBusy: Boolean
        get() = busy.value
        set(value) { busy.value = value }

    // The register form is shown while this is true; a successful sign-up hides it.
    var formVisible by mutableStateOf(true)

    /**
     * The host sets messageSink; while it is null, every post is silently dropped.
     */
    var messageSink: ((String) -> Unit)? = null

    private val pending: MutableState<Boolean> = mutableStateOf(false)

    /**
     * For example, postBusy(false) sends {"action":"hideBusy"}.
     */
    fun postBusy(show: Boolean) {
        val action = if (show) "showBusy" else "hideBusy"
        val msg = buildJsonObject { put("action", action) }.toString()
        messageSink?.invoke(msg)
    }

    /**
     * Builds {"action":"showAlert","alertInfo":{"title":…,"msg":…}} and drops it when no sink is
     * set.
     */
    fun postAlert(title: String, message: String) {
        val msg = buildJsonObject {
            put("action", "showAlert")
            put("alertInfo", buildJsonObject {
                put("title", title)
                put("msg", message)
            })
        }.toString()
        messageSink?.invoke(msg)
    }

    /**
     * photoUrl may be null and is handed on as imageUrl.
     */
    fun register(
        email: String,
        password: String,
        name: String,
        displayName: String,
        photoUrl: String?
    ) {
        viewModelScope.launch {
            val action = SignUpSubmitAction(
                owner = this@RegistrationViewModel,
                email = email,
                password = password,
                name = name,
                displayName = displayName,
                imageUrl = photoUrl
            )
            // Runs with the launched coroutine's scope, so its work is cancelled with
            // viewModelScope when the view model is cleared.
            action.invoke(this)
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Clears the busy flag and asks the host to show the login screen.
     */
    fun navigateToLogIn() {
        isBusy = false
        val msg = buildJsonObject {
            put("action", "logIn")
        }.toString()
        messageSink?.invoke(msg)
    }
}
