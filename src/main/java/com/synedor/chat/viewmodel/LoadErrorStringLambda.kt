/*
 * Stateless holder for the msg_error_occurred text; every invoke calls getString again.
 */
package com.synedor.chat.viewmodel

import com.synedor.chat.resources.Res
import com.synedor.chat.resources.msg_error_occurred
import org.jetbrains.compose.resources.getString

internal class LoadErrorStringLambda {
    /**
     * Suspends while the localized string loads, so call it from a coroutine.
     */
    suspend operator fun invoke(): String =
        getString(Res.string.msg_error_occurred)
}
