/*
 * Keeps a string in a MutableStateFlow, which is also exposed read-only as a StateFlow view of the
 * same flow, and an optional AlertModel in Compose mutable state. onCleared empties the string
 * through clearText before the base class cleanup runs.
 */
package com.synedor.chat.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.synedor.chat.remote.ApiRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SignUpViewModel(private val repository: ApiRepository):
    ViewModel() {
    private val mutableText = MutableStateFlow("")
    private val text: StateFlow<String> = mutableText
    private val alert: MutableState<AlertModel?> = mutableStateOf(null)
    override fun onCleared() {
        this.clearText()
        super.onCleared()
    }

    fun clearText() {
       mutableText.value = ""
    }
}
