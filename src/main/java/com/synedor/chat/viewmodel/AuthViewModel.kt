/*
 * Drives a login screen whose UI is reached only through strings: each outcome is built as a small
 * JSON object with an "action" key and passed to messageSink. logIn and checkSession run
 * repository calls in viewModelScope and send every LoginResult through handleResult. handleResult
 * hides the form on a login or guest success and raises an alert on failure.
 */
package com.synedor.chat.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.synedor.chat.auth.GuestSuccess
import com.synedor.chat.auth.LoginFailure
import com.synedor.chat.auth.LoginManager
import com.synedor.chat.auth.LoginResult
import com.synedor.chat.auth.LoginSuccess

import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class AuthViewModel internal constructor(
    private val repository: LoginManager
) : ViewModel() {

    private val signingUp: MutableState<Boolean> = mutableStateOf(false)
    val errorMessage: MutableState<String?> = mutableStateOf(null)

    // The login form is shown while this is true; success, guest and sign-up hide it.
    private val busy: MutableState<Boolean> = mutableStateOf(true)
    /**
     * Wraps the Compose state so readers recompose when handleResult or signUp clear it.
     */
    var isBusy: Boolean
        get() = busy.value
        set(value) { busy.value = value }

    /**
     * While this is null, every post from this class is dropped without error.
     */
    var messageSink: ((String) -> Unit)? = null

    /**
     * For example, postBusy(true) sends {"action":"showBusy"}.
     */
    fun postBusy(show: Boolean) {
        val action = if (show) "showBusy" else "hideBusy"
        val msg = buildJsonObject { put("action", action) }.toString()
        messageSink?.invoke(msg)
    }

    /**
     * Sends a nested object, for example
     * {"action":"showAlert","alertInfo":{"title":"t","msg":"m"}}.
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
     * Called only for GuestSuccess; a LoginSuccess posts a result message instead.
     */
    var onSuccess: (() -> Unit)? = null

    private val pending: MutableState<Boolean> = mutableStateOf(false)

    /**
     * The busy indicator wraps the whole call, so the result or alert message is posted before
     * hideBusy.
     */
    fun logIn(email: String, password: String) {
        viewModelScope.launch {
            postBusy(true)
            val result = repository.login(email, password)
            handleResult(result)
            postBusy(false)
        }
    }

    /**
     * Calls loginAsGuest and posts no busy messages around it.
     */
    fun checkSession() {
        viewModelScope.launch {
            val result = repository.loginAsGuest()
            handleResult(result)
        }
    }

    /**
     * Returns whatever repository.logout() returns; being suspend, it must be called from a
     * coroutine.
     */
    suspend fun loadCurrentUser() = repository.logout()

    /**
     * Only success branches clear isBusy; a failure leaves the form shown and records the message.
     */
    private fun handleResult(result: LoginResult) {
        when (result) {
            is LoginSuccess -> {
                isBusy = false
                val msg = buildJsonObject {
                    put("action", "result")
                    put("result", 0)
                    put("userInfo", buildJsonObject {
                        put("id", result.userInfo.id)
                        put("email", result.userInfo.email)
                        put("name", result.userInfo.name)
                        put("profile", buildJsonObject {
                            // When profile is null, both profile fields are written as JSON null
                            // rather than left out.
                            put("displayName", result.userInfo.profile?.displayName)
                            put("imageUrl", result.userInfo.profile?.imageUrl)
                        })
                    })
                }.toString()
                messageSink?.invoke(msg)
            }

            is GuestSuccess -> {
                isBusy = false
                onSuccess?.invoke()
            }

            is LoginFailure -> {
                errorMessage.value = result.message
                // A null title falls back to "Login Failed".
                postAlert(
                    result.title ?: "Login Failed",
                    result.message
                )
            }
        }
    }

    /**
     * Marks sign-up as started, hides the form and tells the host to switch with
     * {"action":"signUp"}.
     */
    fun signUp() {
        signingUp.value = true
        isBusy = false
        val msg = buildJsonObject {
            put("action", "signUp")
        }.toString()
        messageSink?.invoke(msg)
    }
}
