/*
 * A single shared UiState instance with no data, for idle.
 */
package com.synedor.chat.ui.component

object IdleState : UiState()
