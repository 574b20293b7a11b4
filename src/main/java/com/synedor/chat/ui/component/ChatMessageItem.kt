/*
 * Draws one chat message as a row: a 2dp status bar, the author's profile image, an optional
 * timestamp, and one annotated text holding the author name and the message. The author's role
 * flags pick a single style triple for the name segment. isHighlighted changes the colours of
 * role-less names and of the message text. A pressed flag is remembered per row and flipped
 * through addTapHandlers by the setTrue and setFalse helpers. The formatted timestamp is cached
 * per publishedAt and zone, so scrolling and other recompositions do not reformat it.
 */
package com.synedor.chat.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.synedor.chat.model.LiveChatMessage
import com.synedor.chat.util.TimestampFormatter
import kotlinx.datetime.TimeZone

/**
 * Reports the start and the end of a press to the given callbacks.
 */
fun Modifier.addTapHandlers(onPress: () -> Unit, onRelease: () -> Unit): Modifier =
    // Keyed on Unit, so the handler is never restarted and keeps the callbacks from the first
    // call. The events are not consumed, so a parent's clickable still receives the tap.
    pointerInput(Unit, PressGestureHandler(onPress, onRelease))

/**
 * Renders a single chat message row.
 * Author name is bold/colored based on role (owner/moderator/sponsor).
 *
 * @param message            The chat message to render.
 * @param showTimestamp       Whether to show the hh:mm a timestamp in a separate column.
 * @param isHighlighted       When true, non-role authors and the message text use the highlight color,
 *                            and the author name is semi-bold.
 * @param maxLines           Maximum text lines (Int.MAX_VALUE = unlimited).
 * @param zone               Timezone for timestamp formatting.
 * @param modifier           Applied to the outermost container.
 */
@Composable
fun renderChatMessageItem(
    message: LiveChatMessage,
    showTimestamp: Boolean = true,
    isHighlighted: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    zone: TimeZone = TimeZone.currentSystemDefault(),
    modifier: Modifier = Modifier
) {
    // Remembered per row, so the same state object survives recompositions. This matters because
    // addTapHandlers keeps the callbacks from its first call, and those callbacks write to this
    // object.
    val isPressed = remember { mutableStateOf(false) }

    // Pre-formatted timestamp
    val formattedTime = remember(message.publishedAt, zone) {
        // Recomputed only when publishedAt or zone changes, not on every recomposition.
        TimestampFormatter.format(
            message.publishedAt,
            zone,
            "hh:mm a"
        )
    }

    // Name background, text color and font weight by author role
    val (bgBackground, bgTextColor, bgFontWeight) = when {
        // Order sets precedence: owner beats sponsor, and sponsor beats moderator. An author
        // flagged as both sponsor and moderator gets the sponsor style.
        message.authorDetails.isChatOwner -> Triple(Color.Yellow, Color.Black, FontWeight.Bold)
        // Sponsor and moderator share grey bold text and differ only in the background behind the
        // name.
        message.authorDetails.isChatSponsor -> Triple(Color(0xFFDFF0D8), Color.Gray, FontWeight.Bold)
        message.authorDetails.isChatModerator -> Triple(Color(0xFFE0F7FA), Color.Gray, FontWeight.Bold)
        else -> {
            // isHighlighted only affects authors with no role. Role styles keep their fixed colors
            // either way.
            val color = if (isHighlighted) Color(0xFFBBDEFB) else Color.Gray
            // A highlighted role-less name is semi-bold in the highlight colour. With
            // isHighlighted = false it is grey, normal weight and on no background.
            val weight = if (isHighlighted) FontWeight.SemiBold else FontWeight.Normal
            // A transparent background means no box is drawn behind a role-less name.
            Triple(Color.Transparent, color, weight)
        }
    }

    // Render the UI
    Box(
        modifier = modifier
            .fillMaxWidth()
            .addTapHandlers(onPress = { isPressed.setTrue() }, onRelease = { isPressed.setFalse() })
    ) {
        // IntrinsicSize.Min bounds the row to its tallest child, so the 2dp status bar's
        // fillMaxHeight has a finite height to fill. Without it, a parent with unbounded height
        // leaves the bar with nothing to match.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The bar is red only when status is exactly "Pending". Otherwise it stays transparent
            // but still takes its 2dp, so names line up across rows.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(2.dp)
                    .background(if(message.status == "Pending") Color.Red else Color.Transparent)
            )
            // This fixed 4dp gap between the status bar and the profile image is the same in every
            // row.
            Spacer(modifier = Modifier.width(4.dp))

            // Profile Image
            ProfileImage(
                url = message.authorDetails.profileImageUrl,
                name = message.authorDetails.displayName
            )

            // The 8dp gap after the image is always present, whether or not the timestamp follows.
            Spacer(modifier = Modifier.width(8.dp))

            // --- Timestamp column ---
            if (showTimestamp) {
                // The timestamp and its trailing spacer are shown or omitted together, so hiding
                // the timestamp leaves no extra gap.
                Text(
                    text = formattedTime,
                    color = Color.LightGray,
                    style = MaterialTheme.typography.body2.copy(fontSize = 12.sp)
                )
                Spacer(modifier = Modifier.width(8.dp))
            }

            // weight(1f) takes whatever width the fixed-width columns leave, so long text wraps
            // instead of pushing the row wider.
            Row(
                modifier = Modifier.weight(1f), verticalAlignment = Alignment.Top
            ) {
                // --- Name + message column ---
                val annotatedString = buildAnnotatedString {
                    // Name segment
                    withStyle(
                        style = SpanStyle(
                            color = bgTextColor,
                            fontWeight = bgFontWeight,
                            background = bgBackground,
                        )
                    ) {
                        // The background covers only the name span. The separator space sits
                        // outside it, so the highlight does not run into the gap.
                        append(message.authorDetails.displayName)
                    }

                    // Separator
                    withStyle(
                        style = SpanStyle(
                            color = if (isHighlighted) Color(0xFFBBDEFB) else Color.Black
                        )
                    ) {
                        // The space takes the message colour rather than the name colour, so it
                        // matches the text that follows it.
                        append(" ")
                    }

                    // Message segment
                    withStyle(
                        style = SpanStyle(
                            color = if (isHighlighted) Color(0xFFBBDEFB) else Color.Black,
                            fontWeight = FontWeight.Normal
                        )
                    ) {
                        // The message span is always normal weight, so a bold or semi-bold name
                        // never carries over into the message text.
                        append(message.displayMessage)
                    }
                }
                // Ellipsis is used only when a line limit is set. For example, maxLines = 2 ends
                // overlong text with "…", while the unlimited default never truncates.
                Text(
                    text = annotatedString,
                    modifier = Modifier.weight(1f), // allows wrapping
                    overflow = if (maxLines != Int.MAX_VALUE) TextOverflow.Ellipsis else TextOverflow.Clip,
                    maxLines = maxLines,
                    style = MaterialTheme.typography.body1
                )
            }
        }
    }
}

/**
 * Called from the press callback of addTapHandlers to mark the row as pressed.
 */
private fun MutableState<Boolean>.setTrue() {
    value = true
}

/**
 * Called from the release callback to clear the pressed flag, so each press sets it and each
 * release resets it.
 */
private fun MutableState<Boolean>.setFalse() {
    value = false
}
