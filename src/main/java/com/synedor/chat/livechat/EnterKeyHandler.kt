/*
 * Handles Enter key-down events for a message input field. With Shift held, it splices a newline
 * into the text in place of the selection. Without Shift, it sends the message, clears the field
 * and later asks for focus and the soft keyboard again. It reads the text value and the sending
 * flag captured at construction. All output goes through the onValueChange and onSend callbacks.
 */
package com.synedor.chat.livechat

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Обработчик нажатия Enter: Shift+Enter вставляет перевод строки,
 * Enter отправляет сообщение и через короткую задержку возвращает фокус полю ввода.
 */
internal class EnterKeyHandler(
    private val value: TextFieldValue,
    private val maxLength: Int,
    private val onValueChange: (TextFieldValue) -> Unit,
    private val sending: Boolean,
    private val onSend: () -> Unit,
    private val scope: CoroutineScope,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Key-up events and keys other than Enter return false so that other handlers still
        // receive them.
        if (keyEvent.type != KeyEventType.KeyDown || keyEvent.key != Key.Enter) return false
        if (keyEvent.isShiftPressed) {
            // min and max put a reversed selection in order. For example, "abcd" with selection
            // 3..1 gives before "a", after "d", new text "a\nd" and the cursor at 2.
            val selStart = value.selection.min
            val selEnd = value.selection.max
            val before = value.text.substring(0, selStart)
            val after = value.text.substring(selEnd)
            val newText = before + "\n" + after
            // If the newline would go past maxLength, the key is still consumed but the text stays
            // the same.
            if (newText.length <= maxLength) {
                onValueChange(value.copy(text = newText, selection = TextRange(selStart + 1)))
            }
        } else {
            // Enter — отправить сообщение, очистить поле и вернуть ему фокус
            if (value.text.isNotBlank() && !sending) {
                onSend()
                onValueChange(TextFieldValue(""))
                // Focus and the keyboard are requested 50 ms later in a coroutine, not inside the
                // key handler. A null keyboardController means only focus is requested.
                scope.launch {
                    delay(50)
                    focusRequester.requestFocus()
                    keyboardController?.show()
                }
            }
        }
        // Every Enter key-down is consumed, even when blank text or an ongoing send stops the
        // send.
        return true
    }
}
