/*
 * Suspending effect that acts only when the user is dragging or scrolling and the button flag is
 * set: it waits 100 ms, animates the list to its last item, then clears the button flag.
 */
package com.synedor.chat.livechat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ScrollToLastItemEffect(
    private val listState: LazyListState,
    private val isDragging: MutableState<Boolean>,
    private val isScrolling: MutableState<Boolean>,
    private val showButton: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if ((isDragging.value || isScrolling.value) && showButton.value) {
            delay(100)
            listState.animateScrollToItem(listState.layoutInfo.totalItemsCount - 1)
            showButton.value = false
        }
    }
}
