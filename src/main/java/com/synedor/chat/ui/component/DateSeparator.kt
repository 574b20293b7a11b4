/*
 * Draws a full-width row that centres a gray caption date label between two weighted dividers;
 * both dividers are transparent, so only the text shows and they act as equal spacers.
 */
package com.synedor.chat.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * 날짜 구분선
 * @param text 날짜 문자열
 */
@Composable
fun DateSeparator(text: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f on this and the trailing divider splits the leftover width equally, which
        // centres the label; dropping either weight pushes the label to one side.
        Divider(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            color = Color.Transparent,
            thickness = 1.dp,
            startIndent = 0.dp
        )
        // wrapContentWidth keeps the label at its measured width, leaving all remaining space to
        // the weighted dividers.
        Text(
            text = text,
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterVertically)
                .padding(horizontal = 6.dp, vertical = 2.dp), // 좌우여백 6, 상하여백 2
            color = Color.Gray,
            style = MaterialTheme.typography.caption
        )
        // Draws nothing visible; it only balances the leading divider.
        Divider(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            color = Color.Transparent,
            thickness = 1.dp,
            startIndent = 0.dp
        )
    }
}
