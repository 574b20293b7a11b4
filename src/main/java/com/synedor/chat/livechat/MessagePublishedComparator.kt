/*
 * Orders chat items oldest first by publish time. Items that are neither TextItem nor
 * PlusChatItem, including null, count as the distant past and sort first.
 */
package com.synedor.chat.livechat

import com.synedor.chat.message.ChatItem
import com.synedor.chat.message.PlusChatItem
import com.synedor.chat.message.TextItem
import kotlin.time.Instant

class MessagePublishedComparator : Comparator<ChatItem> {
    override fun compare(o1: ChatItem?, o2: ChatItem?): Int {
        val time1 =  when (o1) {
            is TextItem -> o1.message.publishedAt
            is PlusChatItem -> o1.message.publishedAt
            else -> Instant.DISTANT_PAST
        }
        val time2 =  when (o2) {
            is TextItem -> o2.message.publishedAt
            is PlusChatItem -> o2.message.publishedAt
            else -> Instant.DISTANT_PAST
        }
        // Two such unknown items compare equal, so a stable sort keeps their order.
        return  compareValues(time1, time2)
    }
}
