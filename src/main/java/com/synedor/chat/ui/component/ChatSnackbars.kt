package com.synedor.chat.ui.component

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.synedor.chat.util.TimestampFormatter
import kotlin.time.Instant
import kotlinx.datetime.TimeZone

@Composable
fun ChatSnackbars(
    errorMessage: String?,
    statusMessage: String?,
    isBanned: Boolean,
    showErrorWithTime: Boolean,
    bannedMessage: String,
    errorPrefix: String,
    timestamp: String?,
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
    modifier: Modifier = Modifier
) {
    // Track the message we have already shown to avoid duplicates
    val lastShown = remember { mutableStateOf<UiState>(IdleState) }

    // Prefix followed by the formatted timestamp, or empty when it is not shown
    val timedMessage = remember(showErrorWithTime, errorPrefix, timestamp) {
        // Instant.parse throws on text that is not an ISO-8601 instant; output is the prefix, then
        // month/day and 12-hour time with an AM/PM marker.
        if (showErrorWithTime && timestamp != null) {
            "$errorPrefix ${
                TimestampFormatter.format(
                    Instant.parse(timestamp),
                    TimeZone.currentSystemDefault(),
                    "MM/dd hh:mm a"
                )
            }"
        } else {
            ""
        }
    }

    // Compute display state with priority: error > banned > timed error > status > none.
    // An error that is the ban notice itself falls through to the lower priorities.
    val displayState by derivedStateOf<UiState> {
        when {
            // Case-insensitive substring match, so any error containing the notice is passed over.
            errorMessage != null && !errorMessage.contains("You are banned or timed out from sending messages", ignoreCase = true) -> ErrorState(errorMessage)
            isBanned -> ErrorState(bannedMessage)
            // Non-blank only when a timestamp was supplied.
            showErrorWithTime && timedMessage.isNotBlank() -> ErrorState(timedMessage)
            statusMessage != null -> StatusState(statusMessage)
            else -> IdleState
        }
    }

    // Show snackbar when displayState changes, but avoid duplicate shows during recomposition
    LaunchedEffect(displayState) {
        // Keyed on displayState, so a new state cancels this block, including a showSnackbar still
        // on screen.
        when (val current = displayState) {
            is ErrorState -> {
                val prev = lastShown.value
                // The mark only holds while showSnackbar suspends, so the same text can show again
                // later.
                val shouldShow = !(prev is ErrorState && prev.text == current.text)
                if (shouldShow) {
                    lastShown.value = current
                    snackbarHostState.showSnackbar(current.text, duration = SnackbarDuration.Short)
                    // Skipped when the effect is cancelled mid-snackbar, which leaves lastShown at
                    // the interrupted state.
                    lastShown.value = IdleState
                }
            }

            is StatusState -> {
                val prev = lastShown.value
                val shouldShow = !(prev is StatusState && prev.text == current.text)
                if (shouldShow) {
                    lastShown.value = current
                    snackbarHostState.showSnackbar(current.text, duration = SnackbarDuration.Short)
                    lastShown.value = IdleState
                }
            }

            IdleState -> {
                // If nothing to show, dismiss any current snackbar only if last shown is not an error
                val prev = lastShown.value
                // Idle leaves an error's snackbar up, but clears the mark that a cancelled error
                // left, so the same text can show again later.
                if (prev !is ErrorState) {
                    snackbarHostState.currentSnackbarData?.dismiss()
                }
                lastShown.value = IdleState
            }
        }
    }

    SnackbarHost(hostState = snackbarHostState, modifier = modifier)
}
