package com.synedor.chat.viewmodel

import com.synedor.chat.model.Channel

internal class FetchActiveChannelLambda(
    private val viewModel: ChatViewModel,
) {
    /**
     * Passes the repository Result through; a success may hold null.
     */
    suspend operator fun invoke(): Result<Channel?> =
        viewModel.chatRepository.fetchPending()
}
