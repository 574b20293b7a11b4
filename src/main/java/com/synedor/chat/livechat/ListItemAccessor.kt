package com.synedor.chat.livechat

// Maps a list index to the mapped value of the element at that index.
class ListItemAccessor(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * An index outside the list throws from the list lookup before the mapper runs.
     */
    override fun invoke(index: Int): Any? = mapper(items[index])
}
