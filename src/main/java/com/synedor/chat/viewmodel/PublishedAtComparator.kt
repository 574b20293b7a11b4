/*
 * Orders live chat messages by publishedAt, earliest first; compareValues puts null timestamps
 * before others.
 */
package com.synedor.chat.viewmodel

import com.synedor.chat.model.LiveChatMessage

import java.util.Comparator

internal class PublishedAtComparator : Comparator<LiveChatMessage> {
    override fun compare(a: LiveChatMessage, b: LiveChatMessage): Int {
        return compareValues(a.publishedAt, b.publishedAt)
    }
}
