/*
 * Defers fetching report reasons to a suspend invoke that uses the view model's chatRepository.
 */
package com.synedor.chat.viewmodel

import com.synedor.chat.model.GetReportReasonsResponse

internal class FetchReportReasonsLambda(
    private val viewModel: ChatViewModel,
) {
    /**
     * Passes the repository Result of the report reasons through.
     */
    suspend operator fun invoke(): Result<GetReportReasonsResponse> =
        viewModel.chatRepository.getReportReasons()
}
