/*
 * Reports one live chat message to the server and records the outcome on the shared ChatViewModel.
 * invoke first clears errorMessage, then requires a non-empty live chat id and a non-null
 * myChannel, setting errorMessage and returning early if either is missing. The repository call
 * runs on Dispatchers.IO; on success it logs and runs onReported, and on failure it goes to
 * handleError.
 */
package com.synedor.chat.viewmodel

import com.synedor.chat.model.common.ApiException
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReportMessageCoroutine(
    private val viewModel: ChatViewModel,
    private val liveChatMessageId: String,
    private val message: String,
    private val reason: String,
    private val onReported: () -> Unit
) {
    suspend operator fun invoke() {
        val liveChatId = viewModel.liveChatState.value?.id
        viewModel.errorMessage.value = null
        if (liveChatId.isNullOrEmpty()) {
            viewModel.errorMessage.value = "LiveChat ID is not set"
            Napier.e("Error: LiveChat ID is empty", tag = "@chat-viewmodel")
            return
        }
        // A report is only attempted once the user's own channel is known.
        val channel = viewModel.myChannel.value
        if (channel == null) {
            viewModel.errorMessage.value = "Active channel is not set"
            Napier.e("Error: Active channel is null", tag = "@chat-viewmodel")
            return
        }
        val reportResult = withContext(Dispatchers.IO) {
            viewModel.chatRepository.reportMessage(
                liveChatId = liveChatId,
                messageId = liveChatMessageId,
                reason = reason
            )
        }
        reportResult.onSuccess {
            Napier.i("Message reported: $message with reason: $reason", tag = "@chat-viewmodel")
            onReported()
        }
        reportResult.onFailure { error ->
            val apiException = error as? ApiException ?: ApiException(message = "Non-Exception throwable occurs")
            viewModel.handleError(apiException, "Failed to report message")
            Napier.e("Report message error: ${apiException.message}", tag = "@chat-viewmodel")
        }
    }
}
