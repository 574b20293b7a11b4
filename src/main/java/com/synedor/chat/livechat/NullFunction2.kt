/*
 * One shared function object that ignores its argument and returns null.
 */
package com.synedor.chat.livechat

object NullFunction2 : Function1<Any?, Nothing?> {
    override fun invoke(value: Any?): Nothing? = null
}
