/*
 * Renders a paid chat message as a column aligned to the top start. The first line shows the
 * message text followed by the amount, which is passed in separately from the message. A smaller
 * second line shows the publish time, and only when the caller asks for it.
 */
package com.synedor.chat.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.synedor.chat.model.LiveChatMessage

@Composable
fun PlusChatItem(
    message: LiveChatMessage,
    amount: Int,
    showPublishedAt: Boolean
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Message text
        Text("PlusChat: ${message.displayMessage} - Amount: ${amount}")

        // Timestamp below the message
        if (showPublishedAt) {
            // Formatted with publishedAt.toString(), so the shown format depends on that value's
            // type; only the font size is set here.
            Text(
                text = message.publishedAt.toString(),
                fontSize = 12.sp,
            )
        }
    }
}
