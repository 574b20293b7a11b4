package com.synedor.chat.viewmodel

import com.synedor.chat.model.LiveChat

internal class FetchLiveChatLambda(private val viewModel: ChatViewModel) {
    /**
     * Passes the repository Result through; a success may carry null.
     */
    suspend operator fun invoke(): Result<LiveChat?> =
        viewModel.chatRepository.fetchAll()
}
