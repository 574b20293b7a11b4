package com.synedor.chat.livechat

/**
 * Ignores its argument and returns null.
 */
object NullFunction: (Any?) -> Nothing? {
    fun returnNull(p1: Any?) : Nothing? {
        return null
    }
    /**
     * The return type Nothing? permits only null, and the argument is never read.
     */
    override fun invoke(p1: Any?): Nothing? {
        return returnNull(p1)
    }
}
