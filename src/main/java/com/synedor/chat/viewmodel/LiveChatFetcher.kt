/*
 * Fetches one live chat by id through the view model's repository; LiveChatLoader calls it on the
 * IO dispatcher.
 */
package com.synedor.chat.viewmodel

import com.synedor.chat.model.LiveChat
import kotlinx.coroutines.CoroutineScope

internal class LiveChatFetcher(private val viewModel: ChatViewModel, private val liveChatId: String) {
    /**
     * Passes back the repository's Result for liveChatId unchanged.
     */
    suspend fun runSuspend(scope: CoroutineScope): Result<LiveChat> {
        return viewModel.chatRepository.getLiveChat(liveChatId)
    }
}
