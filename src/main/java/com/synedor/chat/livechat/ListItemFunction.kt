package com.synedor.chat.livechat

/**
 * Maps an index to the function's result for the list item at that index.
 */
class ListItemFunction<T>(val  function: (T) -> Any?, val list: List<T>): (Int) -> Any? {
    /**
     * list[index] is read before function runs, so an out-of-range index fails first.
     */
    fun getItem(index: Int): Any?  {
        return function(list[index])
    }
    override fun invoke(index: Int): Any? {
        return getItem(index)
    }
}
