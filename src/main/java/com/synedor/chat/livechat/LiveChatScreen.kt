/*
 * Renders one live chat from ChatViewModel state and sends user actions back through it. Messages
 * are filtered to text and plus-chat items, sorted, and paired with one date string each. The
 * LazyColumn emits a separator wherever that string changes, and the same row count drives the
 * auto-scroll effect. Local MutableStates track the input, the settings menu and the three
 * dialogs; each dialog is shown while its state is non-null or true. Initialization, focus, status
 * clearing and scrolling run in LaunchedEffects, and leaving composition unsets the chat.
 */
package com.synedor.chat.livechat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.synedor.chat.message.ChatItem
import com.synedor.chat.message.PlusChatItem
import com.synedor.chat.message.TextItem
import com.synedor.chat.model.LiveChatMessage
import com.synedor.chat.model.LiveChatMessageType
import com.synedor.chat.resources.Res
import com.synedor.chat.resources.msg_banned_from_live_chat
import com.synedor.chat.resources.msg_block_accepted
import com.synedor.chat.resources.msg_reported
import com.synedor.chat.resources.msg_timeout_until
import com.synedor.chat.resources.participant_list
import com.synedor.chat.resources.select_reason_reporting
import com.synedor.chat.ui.component.ChatSnackbars
import com.synedor.chat.util.TimestampFormatter
import com.synedor.chat.viewmodel.ChatViewModel
import kotlin.time.Instant
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import org.jetbrains.compose.resources.stringResource

/**
 * Live chat screen: a top bar (title, participants, timestamp setting), the messages in publishedAt
 * order with date separators, the input with its Send button, the action dialog of a tapped
 * message (delete, report, block) and the snackbars. emailLabel styles the title, passwordLabel
 * the input text and buttonOne the Send button.
 */
@Composable
fun LiveChatScreen(
    liveChatServerId: String,
    liveChatId: String,
    viewModel: ChatViewModel,
    modifier: Modifier = Modifier,
    emailLabel: TextStyle = MaterialTheme.typography.h6,
    passwordLabel: TextStyle = MaterialTheme.typography.body1,
    buttonOne: ButtonStyle = ButtonStyle.defaultStyle()
) {
    // Shared by LiveChatInitializer, AutoScrollEffect and the scroll-to-bottom button. The rows
    // effect also reads its visible items to decide whether to follow new rows.
    val listState = rememberLazyListState()
    // Passed to LiveChatInitializer together with listState; nothing else in this screen reads it.
    val loaded = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    val input = remember { mutableStateOf(TextFieldValue("")) }
    // Enforced in two places: onValueChange rejects longer text, and EnterKeyHandler receives the
    // same limit.
    val maxLength = 200
    val menuOpen = remember { mutableStateOf(false) }
    val showParticipants = remember { mutableStateOf(false) }
    // A non-null value opens the message action dialog, and every action in that dialog sets it
    // back to null.
    val selected = remember { mutableStateOf<LiveChatMessage?>(null) }
    // A non-null value opens the report dialog. The report action sets it and clears selected in
    // the same click, so the action dialog is replaced rather than stacked.
    val reportTarget = remember { mutableStateOf<LiveChatMessage?>(null) }
    // Reset to empty each time the report dialog opens, so a reason picked for an earlier message
    // is never carried over.
    val reason = remember { mutableStateOf("") }
    // Set only by send and cleared by the rows effect. A sent message therefore forces one scroll
    // to the end even when the list was scrolled up.
    val pendingScroll = remember { mutableStateOf(false) }
    val showTimestamp by viewModel.showTimestamp.collectAsState()
    // Resolved here because stringResource is composable, while the block and report callbacks
    // that use these texts run outside composition.
    val reportedText = stringResource(Res.string.msg_reported)
    val blockedText = stringResource(Res.string.msg_block_accepted)

    // Keyed on both ids, so opening another chat cancels the running initialization and starts a
    // new one.
    LaunchedEffect(liveChatServerId, liveChatId) {
        LiveChatInitializer(liveChatServerId, liveChatId, viewModel, listState, loaded).runSuspend(this)
    }
    // Leaving the screen unsets the chat, which stops the poller.
    DisposableEffect(Unit) { onDispose { viewModel.unsetLiveChat(1) } }
    // Runs once, when the screen first composes, and asks for focus on the message input.
    LaunchedEffect(Unit) { DelayedFocusRequest(focusRequester).invokeFocusRequest(this) }
    // A status message is cleared after a delay, so the same message can be shown again later.
    LaunchedEffect(viewModel.statusMessage.value) {
        @Suppress("UNCHECKED_CAST")
        ClearStateAfterDelay(viewModel.statusMessage as MutableState<Any?>).runSuspend(this)
    }

    val messages = viewModel.messages.value
    // Text and plus-chat messages only, oldest first; other events are not shown as rows.
    val chatItems = remember(messages) {
        messages.mapNotNull { message ->
            when (message.type) {
                LiveChatMessageType.TEXT -> TextItem(message)
                // The amount is in whole units, truncated by Long division. For example, 2_500_000
                // micros gives 2, 999_999 gives 0, and missing plusChatDetails gives 0.
                LiveChatMessageType.PLUS_CHAT ->
                    PlusChatItem(message, ((message.plusChatDetails?.amountMicros ?: 0L) / 1_000_000).toInt())
                else -> null
            }
        }.sortedWith(MessagePublishedComparator())
    }
    // One date string per chat item, at the same index, formatted in the device's current time
    // zone, so day boundaries follow the device setting. It is recomputed only when chatItems
    // changes.
    val days = remember(chatItems) {
        chatItems.map { TimestampFormatter.format(publishedAtOf(it), TimeZone.currentSystemDefault(), "yyyy/MM/dd") }
    }
    // Written with the newest list on every composition. AutoScrollEffect holds this state object,
    // so it reads the current items rather than the list it was started with.
    val itemsState = remember { mutableStateOf<List<*>>(emptyList<Any>()) }
    itemsState.value = chatItems
    // Rows are the items plus one date separator wherever the day changes.
    val rows = chatItems.size + days.indices.count { it == 0 || days[it] != days[it - 1] }
    // Starts at 0, so the first change of rows never triggers a follow here: the previous > 0 test
    // fails.
    val previousRows = remember { mutableStateOf(0) }
    val autoScrolled = remember { mutableStateOf(false) }
    val isProgrammatic = remember { mutableStateOf(false) }
    // New rows are followed when the list was at its bottom before they came, or after my send;
    // the first load is scrolled by LiveChatInitializer.
    LaunchedEffect(rows) {
        val previous = previousRows.value
        previousRows.value = rows
        // Index of the last row on screen, or -1 when nothing is laid out.
        val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
        // With previous = 10, a last visible index of 9 means the old last row was on screen, so
        // the list follows. At index 5 it follows only if pendingScroll is set.
        if (previous > 0 && (lastVisible >= previous - 1 || pendingScroll.value)) {
            // Cleared before scrolling, so one send causes one follow rather than a follow on
            // every later change.
            pendingScroll.value = false
            AutoScrollEffect(listState, itemsState, autoScrolled, isProgrammatic, pendingScroll)(this)
        }
    }
    // Built on every composition with the current items and timestamp setting. A tap stores the
    // message in selected, which opens the action dialog.
    val clickableContent = ClickableItemContent(
        items = chatItems,
        onClick = { selected.value = it as LiveChatMessage },
        content = LiveChatComposables.chatItemContent,
        showTimestamp = showTimestamp
    )
    // Ignores blank text without setting pendingScroll. It does not clear the input; the Send
    // button clears it after calling send.
    val send = {
        val text = input.value.text
        if (text.isNotBlank()) {
            pendingScroll.value = true
            viewModel.sendMessage(text)
        }
    }

    BoxWithConstraints(modifier = modifier.fillMaxSize().background(Color.White), contentAlignment = Alignment.TopCenter) {
        // Below 600 dp the column fills the width. At 800 dp it is 600 dp wide and centred by the
        // TopCenter alignment.
        val isCompact = maxWidth < 600.dp
        Column(modifier = (if (isCompact) Modifier.fillMaxWidth() else Modifier.width(600.dp)).fillMaxHeight()) {
            // Top bar: title, participants, settings menu with the timestamp toggle
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                ProvideTextStyle(emailLabel) { LiveChatComposables.liveLabel(this) }
                Spacer(Modifier.weight(1f))
                Row(
                    Modifier.testTag("participantsButton").clickable { showParticipants.value = true }.padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    content = LiveChatComposables.participantsRowContent
                )
                Box {
                    IconButton(onClick = { menuOpen.value = true }, modifier = Modifier.testTag("settingsButton")) {
                        LiveChatComposables.settingsIcon()
                    }
                    DropdownMenu(expanded = menuOpen.value, onDismissRequest = { menuOpen.value = false }) {
                        // Flips the current setting through ShowTimestampReference and closes the
                        // menu in the same click.
                        DropdownMenuItem(
                            onClick = { ShowTimestampReference(viewModel)(!showTimestamp); menuOpen.value = false },
                            modifier = Modifier.testTag("timestampToggle")
                        ) {
                            // onCheckedChange is null, so the checkbox only shows the state; the
                            // menu item's click does the toggling.
                            Checkbox(checked = showTimestamp, onCheckedChange = null)
                            Spacer(Modifier.width(8.dp))
                            LiveChatComposables.timestampLabel(this)
                        }
                    }
                }
            }

            // Messages; a press on the list drops the input's focus and the soft keyboard.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // Remembered once, so the pointerInput keyed on Unit keeps the same handler across
                // recompositions. menuOpen is the only state it shares with the rest of the
                // screen.
                val tapToDismiss = remember {
                    TapToDismissKeyboard(focusManager, keyboardController, menuOpen, mutableStateOf(null),
                        mutableStateOf(false), mutableStateOf(false), mutableStateOf(false))
                }
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize().testTag("messageList").pointerInput(Unit, tapToDismiss),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Emits a separator before the first item of each day and then the item
                    // itself, so the emitted count equals rows.
                    chatItems.indices.forEach { index ->
                        if (index == 0 || days[index] != days[index - 1]) {
                            item { LiveChatComposables.stringContent(days[index]) }
                        }
                        item { with(clickableContent) { renderItem(index) } }
                    }
                }
                // Shown only while the list can still scroll toward its end.
                if (listState.canScrollForward) {
                    IconButton(
                        onClick = { scope.launch { ScrollToLastItem(listState).invokeScroll(this) } },
                        modifier = Modifier.align(Alignment.BottomEnd).padding(8.dp).size(32.dp)
                            .background(Color.LightGray, MaterialTheme.shapes.small).testTag("scrollToBottom"),
                        content = LiveChatComposables.scrollIconContent
                    )
                }
                // The error is shown with a time only while banEndTime is set, and that same value
                // is passed as the timestamp.
                ChatSnackbars(
                    errorMessage = viewModel.errorMessage.value,
                    statusMessage = viewModel.statusMessage.value,
                    isBanned = viewModel.isBanned.value,
                    showErrorWithTime = viewModel.banEndTime.value != null,
                    bannedMessage = stringResource(Res.string.msg_banned_from_live_chat),
                    errorPrefix = stringResource(Res.string.msg_timeout_until),
                    timestamp = viewModel.banEndTime.value,
                    modifier = Modifier.align(Alignment.BottomCenter)
                )
            }

            // Input: Enter sends, Shift+Enter adds a newline, at most maxLength characters.
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // An edit that would exceed maxLength is dropped whole rather than cut. For
                // example, pasting 20 characters into a 190-character text keeps the 190
                // characters unchanged.
                OutlinedTextField(
                    value = input.value,
                    onValueChange = { if (it.text.length <= maxLength) input.value = it },
                    modifier = Modifier.weight(1f).testTag("messageInput").focusRequester(focusRequester)
                        .onPreviewKeyEvent(
                            EnterKeyHandler(input.value, maxLength, { input.value = it }, false, send,
                                scope, focusRequester, keyboardController)
                        ),
                    textStyle = passwordLabel,
                    maxLines = 4
                )
                Spacer(Modifier.width(8.dp))
                // Disabled for blank text, so the input is cleared after send only when there was
                // text to send.
                Button(
                    onClick = { send(); input.value = TextFieldValue("") },
                    modifier = Modifier.testTag("sendButton"),
                    enabled = input.value.text.isNotBlank(),
                    shape = buttonOne.shape,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = buttonOne.backgroundColor,
                        contentColor = buttonOne.contentColor
                    ),
                    content = LiveChatComposables.sendLabel
                )
            }
        }
    }

    // Participants come from all messages, not only the shown rows. distinctBy keeps the first
    // author entry for each channelId, in message order.
    if (showParticipants.value) {
        // The chat's participants are the distinct authors of its messages.
        val participants = messages.map { it.authorDetails }.distinctBy { it.channelId }
        ChatDialog(onDismiss = { showParticipants.value = false }, tag = "participantsDialog") {
            Text(stringResource(Res.string.participant_list), style = MaterialTheme.typography.h6)
            LazyColumn(Modifier.heightIn(max = 320.dp)) {
                // Each row is rendered by ParticipantItemContent for its index in participants.
                items(participants.size) { index -> ParticipantItemContent(participants).invoke(this, index) }
            }
            TextButton(onClick = { showParticipants.value = false }, modifier = Modifier.testTag("participantsClose"),
                content = LiveChatComposables.okLabel)
        }
    }

    // The dialog stays open while selected is non-null; dismissing it, or any action in it, sets
    // selected to null.
    selected.value?.let { message ->
        val close = { selected.value = null }
        ChatDialog(onDismiss = close, tag = "messageActions") {
            Text(message.displayMessage, style = MaterialTheme.typography.subtitle1)
            // Only my own messages can be deleted.
            if (message.authorChannelId == viewModel.myChannel.value?.id) {
                TextButton(onClick = { viewModel.deleteMessage(message.id); close() },
                    modifier = Modifier.testTag("deleteButton"), content = LiveChatComposables.deleteLabel)
            }
            // Clears the reason, opens the report dialog for this message and closes this dialog,
            // in that order, within one click.
            TextButton(onClick = { reason.value = ""; reportTarget.value = message; close() },
                modifier = Modifier.testTag("reportButton"), content = LiveChatComposables.reportLabel)
            // The status text is set only in blockChannel's callback, but the dialog closes at
            // once.
            TextButton(onClick = {
                viewModel.blockChannel(message.authorChannelId) { viewModel.statusMessage.value = blockedText }
                close()
            }, modifier = Modifier.testTag("blockButton"), content = LiveChatComposables.blockLabel)
            TextButton(onClick = close, modifier = Modifier.testTag("cancelButton")) { LiveChatComposables.cancelLabel() }
        }
    }

    reportTarget.value?.let { message ->
        val reasons = viewModel.reportReasonsState.value
        val close = { reportTarget.value = null }
        ChatDialog(onDismiss = close, tag = "reportDialog") {
            Text(stringResource(Res.string.select_reason_reporting), style = MaterialTheme.typography.subtitle1)
            // The chosen reason is marked by comparison with reason.value, and a tap replaces it.
            val reasonContent = TextItemContent(reasons, onClick = { reason.value = it }, selectedValue = reason.value)
            LazyColumn(Modifier.heightIn(max = 320.dp)) {
                items(reasons.size) { index -> with(reasonContent) { renderText(index) } }
            }
            Row {
                // Sends the message id, its display text and the chosen reason. The dialog closes
                // immediately, and the status appears only when the callback runs. The button is
                // enabled only after a reason is picked.
                TextButton(onClick = {
                    viewModel.reportMessage(
                        liveChatMessageId = message.id,
                        message = message.displayMessage,
                        reason = reason.value
                    ) { viewModel.statusMessage.value = reportedText }
                    close()
                }, enabled = reason.value.isNotEmpty(), modifier = Modifier.testTag("reportOkButton"),
                    content = LiveChatComposables.okLabel)
                TextButton(onClick = close, modifier = Modifier.testTag("reportCancelButton")) {
                    LiveChatComposables.cancelLabel()
                }
            }
        }
    }
}

/**
 * A dialog holding one column of content.
 */
@Composable
private fun ChatDialog(onDismiss: () -> Unit, tag: String, content: @Composable ColumnScope.() -> Unit) {
    // Dismissing the dialog, by tapping outside or pressing back, calls onDismiss. The tag goes on
    // the inner column so tests can find the content.
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = MaterialTheme.shapes.medium) {
            Column(Modifier.padding(16.dp).testTag(tag), content = content)
        }
    }
}

/**
 * Used only to build the date strings. An item of any other type is dated DISTANT_PAST and gets
 * that date's label.
 */
private fun publishedAtOf(item: ChatItem): Instant = when (item) {
    is TextItem -> item.message.publishedAt
    is PlusChatItem -> item.message.publishedAt
    else -> Instant.DISTANT_PAST
}
