/*
 * Orders chat messages by publishedAt, ascending, which is the same order the poller applies with
 * sortedBy.
 */
package com.synedor.chat.viewmodel

import com.synedor.chat.model.LiveChatMessage
import kotlin.comparisons.compareValues

class PublishedAtComparator3() : Comparator<LiveChatMessage> {
    override fun compare(o1: LiveChatMessage, o2: LiveChatMessage): Int {
        return compareValues(o1.publishedAt, o2.publishedAt)
    }
}
