/*
 * Polls a live chat every two seconds while the scope is active and merges each batch into the
 * view model's message list. New messages are deduplicated by id, and ban and deletion events go
 * to the view model instead of the list. Server copies replace matching entries from
 * pendingMessageIds. After every poll, whether it succeeds or fails, pending messages older than
 * 20 seconds are dropped.
 */
package com.synedor.chat.viewmodel

import com.synedor.chat.model.LiveChatMessageType
import com.synedor.chat.model.PollMessagesResponse
import com.synedor.chat.model.common.ApiException
import io.github.aakira.napier.Napier
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class MessagePoller(private val viewModel: ChatViewModel, private val liveChatId: String) {
    suspend fun runSuspend(scope: CoroutineScope) {
        // Cancellation is checked here and at delay, and the wait starts only after a poll
        // finishes, so polls never overlap.
        while (scope.isActive) {
            withContext(Dispatchers.IO) { LoadChatMessagesLambda(viewModel, liveChatId)(this) }.let { result ->
                handlePoll(result)
            }
            delay(2000)
        }
    }

    private fun handlePoll(result: Result<PollMessagesResponse>) {
        result.onSuccess { response ->
            if (viewModel.errorMessage.value != null) viewModel.errorMessage.value = null

            // Checking ids against the current list stops a message returned by two polls from
            // being added twice; a null messages field gives an empty batch.
            val newMessages = response.messages
                ?.filter { newMsg -> viewModel.messages.value.none { it.id  == newMsg.id } }
                ?.sortedBy { it.publishedAt }
                ?: emptyList()

            // Ban and deletion events are handled and then dropped; other messages are kept only
            // when they have display content.
            val messagesToAdd = newMessages.filter { message ->
                when {
                    message.type == LiveChatMessageType.USER_BANNED -> {
                        viewModel.handleUserBanned(message)
                        false
                    }
                    message.type == LiveChatMessageType.MESSAGE_DELETED -> {
                        viewModel.handleMessageDeleted(message)
                        false
                    }
                    else -> message.hasDisplayContent
                }
            }
            val currentMessages = viewModel.messages.value.toMutableList()
            val channelId: String? = viewModel.myChannel.value?.id
            // Without the user's channel, pending matching is skipped and each message is added as
            // confirmed.
            if (channelId == null) {
                messagesToAdd.forEach { message ->
                    currentMessages.add(message.copy(status = "Confirmed"))
                }
            } else {
                messagesToAdd.forEach { message ->
                    Napier.d("pollMessage: authorChannelId=${message.authorChannelId}, displayName=${message.authorDetails.displayName}, message=${message.displayMessage}", null, "@chat-viewmodel")
                    // An entry matches on the server id, or on the text when the message comes
                    // from the user's channel; the first match is used.
                    val messageLog = viewModel.pendingMessageIds.entries.firstOrNull {
                        it.value == message.id || (message.authorChannelId == channelId && it.value == message.displayMessage)
                    }
                    val messageId = messageLog?.key
                    // The local copy is replaced by the server message, and the entry is removed
                    // so later polls cannot match it again.
                    if (messageId != null) {
                        currentMessages.removeAll { it.id == messageId }
                        currentMessages.add(message.copy(status = "Confirmed"))
                        viewModel.pendingMessageIds.remove(messageId)
                    } else {
                        currentMessages.add(message.copy(status = "Confirmed"))
                    }
                }
            }
            viewModel._messages.value = currentMessages.sortedBy { it.publishedAt }
            viewModel.lastLiveChatMessageId.value = response.lastLiveChatMessageId
        }

        result.exceptionOrNull()?.let { e ->
            val ex = e as? ApiException
                ?: ApiException(message = "Non-Exception throwable occurs")
            viewModel.handleError(ex, "Failed to poll messages")
            Napier.e("Poll messages error: ${ex.message}", null, "@chat-viewmodel")
        }

        // Drop locally sent messages that were not confirmed within 20 seconds
        val now = Clock.System.now().toEpochMilliseconds()
        // Keys are copied because entries are removed inside the loop. A message published at
        // 10,000 ms is kept at 30,000 ms and dropped at 30,001 ms. Ids with no message in the list
        // stay.
        viewModel.pendingMessageIds.keys.toList().forEach { id ->
            val msg = viewModel.messages.value.firstOrNull { it.id == id }
            if (msg != null && now - msg.publishedAt.toEpochMilliseconds() > 20_000) {
                viewModel._messages.value = viewModel.messages.value.filter { it.id != id }.sortedBy { it.publishedAt }
                viewModel.pendingMessageIds.remove(id)
            }
        }
    }
}
