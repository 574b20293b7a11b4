/*
 * A UiState variant holding error text, printed as Error(text=...).
 */
package com.synedor.chat.ui.component

data class ErrorState(val text: String) : UiState() {
    override fun toString(): String = "Error(text=$text)"
}
