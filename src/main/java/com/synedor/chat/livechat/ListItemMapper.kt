package com.synedor.chat.livechat

/**
 * Маппер LazyListScope.items: преобразует элемент списка через provider.
 */
class ListItemMapper(
    private val provider: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    /**
     * index must be a Number inside items' bounds, otherwise this throws.
     */
    override fun invoke(index: Any?): Any? = provider(items[(index as Number).toInt()])
}
