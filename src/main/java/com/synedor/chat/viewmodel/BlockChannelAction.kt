package com.synedor.chat.viewmodel

import com.synedor.chat.model.common.ApiException
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [BlockChannelAction]
 * – 특정 채널(channelId)을 차단하고, 성공하면 콜백(onBlocked)을 호출합니다.
 */
internal class BlockChannelAction(
    private val viewModel: ChatViewModel,
    private val channelId: String,
    private val onBlocked: () -> Unit
) {
    /**
     * 1) 내 채널이 설정되어 있는지 확인(Null 체크)
     * 2) IO 디스패처에서 차단 요청
     * 3) 성공 시 onBlocked() 실행
     * 4) 실패 시 ViewModel.handleError로 에러 처리
     */
    suspend fun invokeWithScope(scope: CoroutineScope) {
        // (A) ViewModel에 저장된 내 채널 정보를 가져와서 null 여부 체크
        // myChannel is read once at the start, so later changes to it do not affect this request.
        val channel = viewModel.myChannel.value
        // With no channel set, no block request is sent and onBlocked is never called.
        if (channel == null) {
            // 에러 처리
            viewModel.errorMessage.value = "Active channel is not set"
            Napier.e("Error: Active channel is null", null, "@chat-viewmodel")
            return
        }

        // (B) 차단 요청
        val res = withContext(Dispatchers.IO) {
            BlockChannelLambda(viewModel, channel, channelId)()
        }
        res.onSuccess {
            Napier.i("Blocked channel: $channelId", null, "@chat-viewmodel")
            // onBlocked runs only when the block request succeeds.
            onBlocked()
        }
        // Failures set the user-facing message through handleError, and the original text goes to
        // the log.
        res.exceptionOrNull()?.let { error ->
            val apiEx = (error as? ApiException)
                ?: ApiException(message = "Non-Exception throwable occurs")
            viewModel.handleError(apiEx, "Failed to block channel")
            Napier.e("Block channel error: ${apiEx.message}", null, "@chat-viewmodel")
        }
    }
}
