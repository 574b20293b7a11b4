/*
 * Applies the mapper to the item at a given list index.
 */
package com.synedor.chat.livechat

class IndexedItemMapper<T>(
    private val mapper: (T) -> Any?,
    private val items: List<T>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = mapper(items[index])
}
