/*
 * Holds a chat id and a message id until invoke runs.
 */
package com.synedor.chat.viewmodel

import com.synedor.chat.model.DeleteMessageResponse

internal class DeleteMessageLambda(
    private val viewModel: ChatViewModel,
    private val liveChatId: String,
    private val messageId: String,
) {
    suspend operator fun invoke(): Result<DeleteMessageResponse> {
        // The repository's deletion Result is returned as it is.
        return viewModel.chatRepository.deleteMessage(liveChatId, messageId)
    }
}
