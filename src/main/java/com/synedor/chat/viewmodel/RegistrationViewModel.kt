package com.synedor.chat.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.synedor.chat.auth.RegistrationManager
import com.synedor.chat.di.BaseViewModel

import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class RegistrationViewModel(
    private val repository: RegistrationManager
) : BaseViewModel() {

    val errorMessage: MutableState<String?> = mutableStateOf(null)

    private val busy: MutableState<Boolean> = mutableStateOf(false)
    var isBusy: Boolean
        get() = busy.value
        set(value) { busy.value = value }

    /**
     * Callers can read messageSink but only this class can assign it; while it is null, every post
     * is silently dropped.
     */
    var messageSink: ((String) -> Unit)? = null
        private set

    private val pending: MutableState<Boolean> = mutableStateOf(false)

    fun postBusy(show: Boolean) {
        val action = if (show) "showBusy" else "hideBusy"
        val msg = buildJsonObject { put("action", action) }.toString()
        messageSink?.invoke(msg)
    }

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

    fun register(
        email: String,
        password: String,
        name: String,
        displayName: String,
        photoUrl: String?
    ) {
        // SignUpSubmitAction runs in viewModelScope, so clearing the view model cancels a submit
        // still in progress.
        viewModelScope.launch {
            val action = SignUpSubmitAction(
                viewModel = this@RegistrationViewModel,
                email = email,
                password = password,
                name = name,
                displayName = displayName,
                photoUrl = photoUrl
            )
            action.invoke(this)
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun navigateToLogIn() {
        // The busy flag is cleared before the logIn message is sent, so the flag is already false
        // when the host handles the switch.
        isBusy = false
        val msg = buildJsonObject {
            put("action", "logIn")
        }.toString()
        messageSink?.invoke(msg)
    }
}
