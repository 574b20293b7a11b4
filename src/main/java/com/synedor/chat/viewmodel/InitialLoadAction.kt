/*
 * Fetches the user's channel and the report reasons only when each is still missing, so repeated
 * runs skip data already held.
 */
package com.synedor.chat.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class InitialLoadAction(private val viewModel: ChatViewModel) {
    suspend fun runSuspend(scope: CoroutineScope) {
        if (viewModel.myChannel.value == null)
            viewModel.fetchMyChannel()

        if (viewModel.reportReasonsState.value.isEmpty()) {
            viewModel.fetchReportReasons()
        }
    }
}
