/*
 * Holds shared composable lambdas for a live chat screen: a renderer that chooses a message widget
 * per chat item, a date separator, icons, and short text labels resolved from string resources.
 * Because they are vals on an object, each lambda is created once and the same instance is handed
 * to every caller. Labels typed as RowScope extensions can only fill Row-scoped slots, such as
 * button bodies. cancelLabel, scrollIcon and the icon lambdas take no receiver and fit any
 * composable slot. Label text is looked up through stringResource at composition time, while icon
 * content descriptions are fixed English literals.
 */
package com.synedor.chat.livechat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.People
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.synedor.chat.resources.Res
import com.synedor.chat.resources.block
import com.synedor.chat.resources.cancel
import com.synedor.chat.resources.notification
import com.synedor.chat.resources.ok
import com.synedor.chat.resources.delete
import com.synedor.chat.resources.live_chat
import com.synedor.chat.resources.message
import com.synedor.chat.resources.participants
import com.synedor.chat.resources.report
import com.synedor.chat.resources.send
import com.synedor.chat.resources.timestamp
import com.synedor.chat.ui.component.DateSeparator
import com.synedor.chat.ui.component.renderChatMessageItem
import com.synedor.chat.ui.component.PlusChatItem
import com.synedor.chat.ui.component.PlusStickerItem
import com.synedor.chat.message.ChatActionItem
import com.synedor.chat.message.ChatItem
import com.synedor.chat.message.PlusChatItem
import com.synedor.chat.message.TextItem
import org.jetbrains.compose.resources.stringResource

/**
 * @Composable content lambdas used by the LiveChatScreen.
 */
internal object LiveChatComposables {

    /**
     * Branches pick the renderer by runtime type. An item matching none of them emits nothing.
     * Only text and plus items receive showTimestamp; action items ignore the flag, and plus items
     * also pass their amount.
     */
    val chatItemContent: @Composable (ChatItem, Boolean) -> Unit = { item, showTimestamp ->
        when (item) {
            is TextItem -> renderChatMessageItem(
                message = item.message,
                showTimestamp = showTimestamp,
            )
            is PlusChatItem -> PlusChatItem(
                message = item.message,
                amount = item.amount,
                showPublishedAt = showTimestamp,
            )
            is ChatActionItem -> PlusStickerItem(
                value = item.message,
            )
        }
    }

    /**
     * Passes the label unchanged to DateSeparator, so the caller must supply text that is already
     * formatted.
     */
    val stringContent: @Composable (String) -> Unit = { label ->
        DateSeparator(label)
    }

    /**
     * With no receiver this fits any slot, such as an icon button. The description "Settings" is a
     * literal and is not taken from resources.
     */
    val settingsIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.MoreVert, contentDescription = "Settings")
    }

    /**
     * Lays out a 24 dp icon, an 8 dp gap, then the resolved participants text, placed left to
     * right by the enclosing Row.
     */
    val participantsRowContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.People, contentDescription = "Participants", modifier = Modifier.size(24.dp))
        Spacer(Modifier.width(8.dp))
        Text(stringResource(Res.string.participants))
    }

    /**
     * The RowScope receiver lets this be passed straight to Row-scoped content slots without
     * wrapping it in another Row.
     */
    val liveLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.live_chat))
    }

    val pinnedLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.notification))
    }

    val deleteLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.delete))
    }

    val sendLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.send))
    }

    val reportLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.report))
    }

    val hideLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.timestamp))
    }

    val copyLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.message))
    }

    val timestampLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.timestamp))
    }

    /**
     * Like the other RowScope labels, it emits one Text and adds no padding or styling, so
     * appearance comes from the enclosing button or Row.
     */
    val okLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.ok))
    }

    /**
     * This is the only text label here without a RowScope receiver, so it can fill slots typed as
     * plain composable lambdas.
     */
    val cancelLabel: @Composable () -> Unit = {
        Text(stringResource(Res.string.cancel))
    }

    val blockLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.block))
    }

    val scrollIcon: @Composable () -> Unit = {
        Text(stringResource(Res.string.delete))
    }

    /**
     * Draws the downward arrow at 20 dp, 4 dp smaller than the participants icon. Its description
     * is a fixed English literal.
     */
    val scrollIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowDownward,
            contentDescription = "Scroll to bottom",
            modifier = Modifier.size(20.dp),
        )
    }

}
