package com.synedor.chat.viewmodel

import com.synedor.chat.model.BlockChannelResponse
import com.synedor.chat.model.Channel
import kotlin.jvm.internal.Ref

internal class BlockChannelLambda(
    private val viewModel: ChatViewModel,
    private val channelRef: Ref.ObjectRef<Channel?>,
    private val blockedChannelId: String,
) {
    /**
     * Reads the channel from the shared ref when invoked, not at construction.
     */
    suspend operator fun invoke(): Result<BlockChannelResponse> {
        val channelId = channelRef.element!!.id
        return viewModel.chatRepository.blockChannel(channelId, blockedChannelId)
    }
}
