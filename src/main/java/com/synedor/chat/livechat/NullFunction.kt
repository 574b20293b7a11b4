package com.synedor.chat.livechat

/**
 * Ignores its argument and returns null.
 */
object NullFunction: (Any?) -> Nothing? {
    fun returnNull(value: Any?) : Nothing? {
        return null
    }
    /**
     * The return type Nothing? permits only null, and the argument is never read.
     */
    override fun invoke(value: Any?): Nothing? {
        return returnNull(value)
    }
}
