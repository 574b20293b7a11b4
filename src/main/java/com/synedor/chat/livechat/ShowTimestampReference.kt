/*
 * Function object that passes a Boolean straight to the view model's setShowTimestamp.
 */
package com.synedor.chat.livechat

import com.synedor.chat.viewmodel.ChatViewModel

internal class ShowTimestampReference(
    private val viewModel: ChatViewModel,
) : Function1<Boolean, Unit> {
    override fun invoke(show: Boolean) {
        viewModel.setShowTimestamp(show)
    }
}
