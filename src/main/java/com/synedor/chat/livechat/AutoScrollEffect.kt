/*
 * Suspending effect that jumps a lazy list to its last item once its layout reports at least one
 * item, then sets showScrollToBottom and clears isProgrammatic if it was set. With an empty item
 * list it only clears showScrollToBottom and returns without waiting.
 */
package com.synedor.chat.livechat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class AutoScrollEffect(
    private val listState: LazyListState,
    private val itemsState: State<List<*>>,
    private val showScrollToBottom: MutableState<Boolean>,
    private val isProgrammatic: MutableState<Boolean>,
    private val pendingScroll: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (itemsState.value.isEmpty()) {
            showScrollToBottom.value = false

            return
        }

        // Wait until the list reports at least one item.
        FilteredFlow(snapshotFlow { listState.layoutInfo.totalItemsCount })
            .first()

        // If nothing is visible the index falls back to 0; e.g. 5 items with index 4 visible gives
        // 5 - 1 - 4 = 0, so isAtBottom is true.
        val lastVisibleItemIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        val totalItems = listState.layoutInfo.totalItemsCount
        val isAtBottom = (totalItems - 1 - lastVisibleItemIndex) <= 0

        listState.scrollToItem(maxOf(0, listState.layoutInfo.totalItemsCount - 1))

        showScrollToBottom.value = true

        if ((isProgrammatic.value || isAtBottom || pendingScroll.value) && isProgrammatic.value) {
            isProgrammatic.value = false
        }
    }
}
