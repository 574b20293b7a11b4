/*
 * Waits delayMs on the calling coroutine, then clears the view model's banEndTime if it is still
 * set.
 */
package com.synedor.chat.viewmodel

import kotlinx.coroutines.delay

class ClearTimeoutCoroutine(
    private val delayMs: Long,
    private val viewModel: ChatViewModel
) {
    suspend operator fun invoke() {
        delay(delayMs)
        if (viewModel.banEndTime.value != null) {
            viewModel.banEndTime.value = null
        }
    }
}
