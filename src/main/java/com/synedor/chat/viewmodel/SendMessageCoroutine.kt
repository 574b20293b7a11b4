/*
 * Sends one chat message, public or private, and shows a local copy of it straight away. invoke
 * checks the live chat id, the user's channel, isBanned and an unexpired banEndTime in that order,
 * and stops with errorMessage set at the first check that fails. It then inserts a Pending message
 * into _messages under a fresh UUID, records it in pendingMessageIds, and posts the text through
 * chatRepository on Dispatchers.IO. On success the pending id is mapped to the server's message
 * id; on failure the local copy and its map entry are removed.
 */
package com.synedor.chat.viewmodel

import com.synedor.chat.model.LiveChatMessage
import com.synedor.chat.model.LiveChatMessageType
import com.synedor.chat.model.ParticipantDetails
import com.synedor.chat.model.TextMessageDetails
import com.synedor.chat.model.common.ApiException
import com.synedor.chat.util.UuidGenerator
import io.github.aakira.napier.Napier
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendMessageCoroutine(
    private val viewModel: ChatViewModel,
    private val messageText: String,
    private val recipientChannelId: String?  // recipient channel id of a private message
) {
    suspend operator fun invoke() {
        val liveChatId = viewModel.liveChatState.value?.id
        // Clearing first means an error from an earlier attempt does not outlive a new send.
        viewModel.errorMessage.value = null
        if (liveChatId.isNullOrEmpty()) {
            viewModel.errorMessage.value = "LiveChat ID is not set"
            Napier.e("Error: LiveChat ID is empty", tag = "@chat-viewmodel")
            return
        }
        val channel = viewModel.myChannel.value
        if (channel == null) {
            viewModel.errorMessage.value = "Active channel is not set"
            Napier.e("Error: Active channel is null", tag = "@chat-viewmodel")
            return
        }
        if (viewModel.isBanned.value) {
            viewModel.errorMessage.value = "You are banned or timed out from sending messages"
            Napier.e("Error: User is banned or timed out", tag = "@chat-viewmodel")
            return
        }
        val bannedUntil = viewModel.banEndTime.value
        if (bannedUntil != null) {
            // Instant.parse expects an ISO-8601 string and throws on a malformed one; that
            // exception propagates out of invoke.
            val banEndMillis = Instant.parse(bannedUntil).toEpochMilliseconds()
            val nowMillis = Clock.System.now().toEpochMilliseconds()
            // Only a future end time blocks sending; for example, an end at 1000 ms with now at
            // 1500 ms lets the send go ahead while banEndTime stays set.
            if (banEndMillis > nowMillis) {
                viewModel.errorMessage.value = "You are banned or timed out from sending messages"
                Napier.e("Error: User is banned or timed out", tag = "@chat-viewmodel")
                return
            }
        }
        Napier.d("sendMessage: authorChannelId=${channel.id}", tag = "@chat-viewmodel")
        // This UUID identifies only the local copy; the server's id is known only after the post
        // succeeds.
        val pendingId = UuidGenerator.newUuid()
        val recipientDetails = recipientChannelId?.let { channelId ->
            ParticipantDetails(channelId = channelId)
        }
        // Shown locally until the server confirms or rejects it
        val pendingMessage = LiveChatMessage(
            id = pendingId,
            type = LiveChatMessageType.TEXT,
            liveChatId = liveChatId,
            authorChannelId = channel.id,
            publishedAt = Clock.System.now(),
            hasDisplayContent = true,
            displayMessage = messageText,
            textMessageDetails = TextMessageDetails(messageText = messageText),
            authorDetails = ParticipantDetails(
                channelId = channel.id,
                channelUrl = channel.customUrl,
                displayName = channel.displayName,
                profileImageUrl = channel.profileImageUrl
            ),
            recipientDetails = recipientDetails,
            status = "Pending"
        )
        // The list is rebuilt and reassigned rather than changed in place, and sorted so the
        // pending copy, stamped with the current time, lands in publishedAt order.
        viewModel._messages.value = (viewModel._messages.value + pendingMessage)
            .sortedWith(MessagePublishedAtComparator())
        // The entry first maps the pending id to the message text; a successful post overwrites it
        // with the server id.
        viewModel.pendingMessageIds[pendingId] = messageText
        val postResult = withContext(Dispatchers.IO) {
            // A private message is sent with its recipient channel id; other messages go out as public
            // messages.
            if (recipientChannelId != null) {
                viewModel.chatRepository.sendPrivateMessage(
                    liveChatId = liveChatId,
                    message = messageText,
                    recipientChannelId = recipientChannelId
                )
            } else {
                viewModel.chatRepository.sendMessage(
                    liveChatId = liveChatId,
                    message = messageText
                )
            }
        }
        // The pending copy stays in _messages with status Pending; only the id map is updated
        // here.
        postResult.onSuccess { sentMessage ->
            viewModel.pendingMessageIds[pendingId] = sentMessage.id
        }
        postResult.onFailure { error ->
            val apiException = error as? ApiException ?: ApiException(message = "Non-Exception throwable occurs")
            viewModel.handleError(apiException, "Failed to send message")
            Napier.e("Send message error: ${apiException.message}", tag = "@chat-viewmodel")
            // Filtering by pendingId drops only the local copy, and the re-sort keeps the
            // publishedAt order.
            viewModel._messages.value = viewModel._messages.value
                .filterNot { it.id == pendingId }
                .sortedWith(MessagePublishedAtOrderComparator())
            viewModel.pendingMessageIds.remove(pendingId)
        }
    }
}
