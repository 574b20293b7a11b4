/*
 * Captures the view model, the owning channel and the target channel id for a later call. invoke
 * passes channel.id and blockedChannelId to chatRepository.blockChannel.
 */
package com.synedor.chat.viewmodel

import com.synedor.chat.model.BlockChannelResponse
import com.synedor.chat.model.Channel

internal class BlockChannelLambda(
    private val viewModel: ChatViewModel,
    private val channel: Channel,
    private val blockedChannelId: String,
) {
    /**
     * Blocks blockedChannelId for the given channel.
     */
    suspend operator fun invoke(): Result<BlockChannelResponse> {
        return viewModel.chatRepository.blockChannel(channel.id, blockedChannelId)
    }
}
