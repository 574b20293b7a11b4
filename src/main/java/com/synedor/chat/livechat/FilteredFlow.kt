/*
 * Wraps an Int flow so collectors receive only values above zero, via PositiveFilterCollector.
 */
package com.synedor.chat.livechat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow(
    private val source: Flow<Int>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(PositiveFilterCollector(collector))
    }
}
