package com.synedor.chat.viewmodel

import kotlinx.coroutines.CoroutineScope

// Fetches one page (up to 100 messages) of the given live chat, continuing from the current page token.
internal class LoadChatMessagesLambda(
    private val owner: ChatViewModel,
    private val liveChatId: String,
) {
    /**
     * The page token is read from lastLiveChatMessageId on each call, so every call continues from
     * the value held at that moment.
     */
    suspend operator fun invoke(scope: CoroutineScope) =
        owner.chatRepository.pollMessages(
            liveChatId = liveChatId,
            limit = 100,
            lastLiveChatMessageId = owner.lastLiveChatMessageId.value,
        )
}
