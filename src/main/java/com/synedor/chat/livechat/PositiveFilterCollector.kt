/*
 * Passes on only values greater than zero to the downstream collector; zero and negatives are
 * silently dropped.
 */
package com.synedor.chat.livechat

import kotlinx.coroutines.flow.FlowCollector

class PositiveFilterCollector(
    private val downstream: FlowCollector<Int>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value > 0) {
            downstream.emit(value)
        }
    }
}
