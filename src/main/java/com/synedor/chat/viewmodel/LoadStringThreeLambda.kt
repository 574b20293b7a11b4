package com.synedor.chat.viewmodel

import com.synedor.chat.resources.ChatStringResources
import com.synedor.chat.resources.Pending
import org.jetbrains.compose.resources.getString

internal class LoadStringThreeLambda {
    /**
     * Suspends while the localized string loads, so call it from a coroutine.
     */
    suspend operator fun invoke(): String =
        getString(ChatStringResources.msgErrorOccurred(Pending.obj))
}
