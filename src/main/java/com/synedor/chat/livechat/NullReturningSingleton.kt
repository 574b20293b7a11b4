/*
 * A shared function object that ignores its argument and always returns null.
 */
package com.synedor.chat.livechat

object NullReturningSingleton : (Any?) -> Nothing? {
    override fun invoke(value: Any?) = null
}
