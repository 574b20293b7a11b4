/*
 * Orders chat messages by publishedAt, earliest first, by passing both timestamps to
 * compareValues.
 */
package com.synedor.chat.viewmodel

import com.synedor.chat.model.LiveChatMessage

class MessagePublishedAtComparator : Comparator<LiveChatMessage> {
    override fun compare(a: LiveChatMessage, b: LiveChatMessage): Int =
        compareValues(a.publishedAt, b.publishedAt)
}
