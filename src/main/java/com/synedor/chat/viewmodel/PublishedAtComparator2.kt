/*
 * Orders chat messages by publishedAt, earliest first, for sorting the message list.
 */
package com.synedor.chat.viewmodel

import com.synedor.chat.model.LiveChatMessage

class PublishedAtComparator2 : Comparator<LiveChatMessage> {
    override fun compare(
        a: LiveChatMessage,
        b: LiveChatMessage,
    ): Int = compareValues(a.publishedAt, b.publishedAt)
}
