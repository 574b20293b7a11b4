package com.synedor.chat.viewmodel

import com.synedor.chat.model.DeleteMessageResponse
import kotlin.jvm.internal.Ref

internal class DeleteMessageLambda(
    private val viewModel: ChatViewModel,
    private val channelRef: Ref.ObjectRef<String?>,
    private val messageId: String,
) {
    suspend operator fun invoke(): Result<DeleteMessageResponse> {
        // Throws if the ref holds null, so callers must set it before invoking.
        val channel = channelRef.element!!
        return viewModel.chatRepository.deleteMessage(channel, messageId)
    }
}
