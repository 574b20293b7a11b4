/*
 * A UiState variant carrying status text, printed as Status(text=...).
 */
package com.synedor.chat.ui.component

data class StatusState(val text: String) : UiState() {
    override fun toString(): String = "Status(text=$text)"
}
