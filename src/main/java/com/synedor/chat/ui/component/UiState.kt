/*
 * Sealed root of the UI states, so a when over them can be exhaustive.
 */
package com.synedor.chat.ui.component

sealed class UiState
