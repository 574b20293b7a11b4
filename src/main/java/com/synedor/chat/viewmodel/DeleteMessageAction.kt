/*
 * Deletes one chat message: checks the view model's live chat ID and active channel, runs the
 * delete request on the IO dispatcher, then drops the returned message from the list or reports
 * the failure.
 */
package com.synedor.chat.viewmodel

import com.synedor.chat.model.common.ApiException
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DeleteMessageAction(
    private val viewModel: ChatViewModel,
    private val messageId: String,
) {
    suspend operator fun invoke() {
        val liveChatId = viewModel.liveChatState.value?.id

        // Cleared first so an error left by an earlier action doesn't persist after this run.
        viewModel.errorMessage.value = null

        if (liveChatId.isNullOrEmpty()) {
            viewModel.errorMessage.value = "LiveChat ID is not set"
            Napier.e("Error: LiveChat ID is empty", null, "@chat-viewmodel")
            return
        }
        // Only the channel's presence is checked; its value isn't used here.
        viewModel.myChannel.value ?: run {
            viewModel.errorMessage.value = "Active channel is not set"
            Napier.e("Error: Active channel is null", null, "@chat-viewmodel")
            return
        }
        withContext(Dispatchers.IO) {
            DeleteMessageLambda(
                viewModel, liveChatId, messageId,
            )()
        }.onSuccess { response ->
            viewModel._messages.value = viewModel._messages.value
                .filterNot { it.id == response.id }
                .sortedWith(PublishedAtComparator2())
            // The ID leaves deletingIds only on success; on failure it stays there.
            viewModel.deletingIds.remove(messageId)
            Napier.i("Message deleted: $messageId", null, "@chat-viewmodel")
        }.onFailure { e ->
            val exception = e as? ApiException
                ?: ApiException(message = "Non-Exception throwable occurs")
            // Throwables that aren't ApiException are replaced by a generic ApiException, so their
            // own message is lost.
            viewModel.handleError(exception, "Failed to delete message")
            Napier.e("Delete message error: ${exception.message}", null, "@chat-viewmodel")
        }
    }
}
