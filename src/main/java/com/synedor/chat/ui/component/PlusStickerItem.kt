/*
 * Shows a sticker entry as one text line: the localized sticker label, a colon, then the value.
 */
package com.synedor.chat.ui.component

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.synedor.chat.resources.Res
import com.synedor.chat.resources.sticker
import org.jetbrains.compose.resources.stringResource

@Composable
fun PlusStickerItem(
    value: String
) {
    Text(stringResource(Res.string.sticker) + ": $value")
}
