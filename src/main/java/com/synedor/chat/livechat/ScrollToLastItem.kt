/*
 * Animates the list to its last item, using the item count from the most recent layout.
 */
package com.synedor.chat.livechat

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class ScrollToLastItem(private val listState: LazyListState) {

    suspend fun invokeScroll(scope: CoroutineScope) {
        listState.animateScrollToItem(listState.layoutInfo.totalItemsCount - 1)
    }
}
