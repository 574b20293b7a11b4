/*
 * Points the view model at a live chat, suspends until its message list first becomes non-empty,
 * then scrolls the list to its last item and sets the loading flag to true.
 */
package com.synedor.chat.livechat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.synedor.chat.viewmodel.ChatViewModel
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

class LiveChatInitializer(
    private val serverId: String,
    private val chatId: String?,
    private val viewModel: ChatViewModel,
    private val listState: LazyListState,
    private val loadingState: MutableState<Boolean>
) {
    suspend fun runSuspend(scope: CoroutineScope) {
        Napier.d("LiveChatScreen: Setting liveChatServerId=$serverId, liveChatId=$chatId", null, "@chat-screen")
        // A null or blank chat id skips every step, so the loading flag keeps its previous value.
        if (!chatId.isNullOrBlank()) {
            viewModel.setLiveChat(serverId, chatId)

            // Wait for messages to load, then scroll to bottom
            val messages = snapshotFlow { viewModel.messages.value }
                .filter { it.isNotEmpty() }
                .first() // Wait for first emission

            // Pauses briefly before reading layoutInfo, whose item count comes from the last
            // layout pass.
            delay(100)
            if (messages.isNotEmpty()) {
                // Scrolls to the count minus one, so with 12 laid-out items it goes to index 11.
                listState.scrollToItem(listState.layoutInfo.totalItemsCount - 1)
            }
            loadingState.value = true
        }
    }
}
