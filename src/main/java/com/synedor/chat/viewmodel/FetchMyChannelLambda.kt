/*
 * Defers the repository's getChannel call until invoke is run inside a coroutine.
 */
package com.synedor.chat.viewmodel

import com.synedor.chat.model.Channel

internal class FetchMyChannelLambda(private val viewModel: ChatViewModel) {
    /**
     * Passes the repository Result of my channel through.
     */
    suspend operator fun invoke(): Result<Channel> =
        viewModel.chatRepository.getChannel()
}
