package com.synedor.chat.livechat

/**
 * Функция, всегда возвращающая null.
 */
object VoidMapper : (Any?) -> Void? {
    /**
     * Ignores its argument and yields null for any input.
     */
    override fun invoke(value: Any?): Void? = null
}
