/*
 * Loads a live chat, stores it with its server id in the view model, and then starts message
 * polling for it. The fetch runs on the IO dispatcher. A failed Result clears both fields and goes
 * to handleError, while a thrown exception only sets errorMessage. The status text changes before
 * the fetch, around the polling start, and when no chat is loaded.
 */
package com.synedor.chat.viewmodel

import com.synedor.chat.model.common.ApiException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LiveChatLoader(private val viewModel: ChatViewModel, private val liveChatId: String, private val liveChatServerId: String) {
    suspend fun runSuspend(scope: CoroutineScope) {
        try {
            viewModel.statusMessage.value = "연결중"
            withContext(Dispatchers.IO) { LiveChatFetcher(viewModel, liveChatId).runSuspend(this) }.onSuccess { chat ->
                viewModel.liveChatServerId.value = liveChatServerId
                viewModel.liveChatState.value = chat
            }.onFailure { e ->
                val ex = e as? ApiException
                    ?: ApiException(message = "Non-Exception throwable occurs")
                viewModel.handleError(ex, "Failed to get live chat")
                viewModel.liveChatServerId.value = null
                viewModel.liveChatState.value = null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            viewModel.errorMessage.value = e.message ?: "Unknown error"
        }

        if (viewModel.liveChatState.value?.id != null) {
            val loadedLiveChatId = viewModel.liveChatState.value?.id
            // An empty id passes the check above but skips polling here, which leaves the earlier
            // status text in place.
            if (!loadedLiveChatId.isNullOrEmpty()) {
                viewModel.statusMessage.value = "요청중"
                viewModel.startMessagePolling(loadedLiveChatId)
                viewModel.statusMessage.value = null
            }
        } else {
            viewModel.statusMessage.value = "연결 실패"
        }
    }
}
