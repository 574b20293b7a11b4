package com.synedor.chat.livechat

/**
 * Calls the action with the stored text.
 */
internal class StringInvoker(val action: (String) -> Unit, val text: String): () -> Unit {
    fun invokeWithText()  {
        action(text)
    }
    /**
     * The text is fixed when the invoker is built, so every call passes that same value.
     */
    override fun invoke() {
        return invokeWithText()
    }
}
