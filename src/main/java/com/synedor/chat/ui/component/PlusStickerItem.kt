package com.synedor.chat.ui.component

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.synedor.chat.resources.ChatStringResources
import com.synedor.chat.resources.Pending
import org.jetbrains.compose.resources.stringResource

/**
 * The label is looked up from string resources, and the value is appended as given.
 */
@Composable
fun PlusStickerItem(
    value: String
) {
    Text(stringResource(ChatStringResources.sticker(Pending)) + ": $value")
}
