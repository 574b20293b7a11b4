/*
 * Checks each job of the live chat from the user's side. A test logs in a fresh user and creates
 * viewers to send or read from the other side. It then shows LiveChatScreen with a ChatViewModel,
 * acts through test tags and text, and checks the view model's state, the screen's texts and what
 * the server or the viewers see. Messages arrive through polling, so every check that depends on
 * the server waits with waitUntil rather than asserting at once. Signing out after each test makes
 * the next logIn start without a session.
 */
package com.synedor.chat.livechat

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.compose.ui.test.v2.runComposeUiTest
import androidx.compose.ui.text.font.FontWeight
import com.synedor.chat.TestEnv
import com.synedor.chat.auth.ChatSettings
import com.synedor.chat.livechat.LiveChatFixture.chatViewModel
import com.synedor.chat.livechat.LiveChatFixture.confirmed
import com.synedor.chat.livechat.LiveChatFixture.unique
import com.synedor.chat.livechat.LiveChatFixture.logIn
import com.synedor.chat.livechat.LiveChatFixture.text
import com.synedor.chat.livechat.LiveChatFixture.viewer
import com.synedor.chat.model.BanType
import com.synedor.chat.model.common.ApiException
import com.synedor.chat.resources.*
import com.synedor.chat.stubs.ChatStandInServer
import com.synedor.chat.util.TimestampFormatter
import com.synedor.chat.viewmodel.ChatViewModel
import kotlin.time.Clock
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.TimeZone
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

/** One test per job of the live chat (issue 6), driving LiveChatScreen against the stand-in server. */
@OptIn(ExperimentalTestApi::class)
class LiveChatJobsTest {
    /**
     * The exact errorMessage text set when a send is refused because of a ban or a time-out.
     */
    private val banNotice = "You are banned or timed out from sending messages"

    @AfterEach
    fun signOut() { TestEnv.signOut() }

    private fun ComposeUiTest.await(what: String, timeout: Long = 10_000, condition: () -> Boolean) =
        waitUntil(what, timeout, condition)

    /**
     * Matches substrings. With shown set to false, it waits until no node contains the text.
     */
    private fun ComposeUiTest.awaitText(text: String, shown: Boolean = true) = await("'$text' ${if (shown) "shown" else "gone"}") {
        onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() == shown
    }

    private fun ComposeUiTest.tap(tag: String) = onNodeWithTag(tag).performClick()

    private fun ComposeUiTest.input() = onNodeWithTag("messageInput")

    /** Shows the screen for live-1 and waits until my channel, the chat and its messages are loaded. */
    private fun openScreen(vm: ChatViewModel, block: ComposeUiTest.() -> Unit) = runComposeUiTest {
        setContent { LiveChatScreen(liveChatServerId = "main", liveChatId = "live-1", viewModel = vm) }
        await("chat loaded", 15_000) { vm.myChannel.value != null && vm.liveChatState.value != null && vm.messages.value.isNotEmpty() }
        block()
    }

    private fun ComposeUiTest.tapMessage(text: String) {
        awaitText(text)
        onNodeWithText(text, substring = true).performClick()
    }

    /**
     * Reads the field's current content through the EditableText semantics property.
     */
    private fun ComposeUiTest.inputText() = input().fetchSemanticsNode().config[SemanticsProperties.EditableText].text

    @Test
    fun openLoadsMyChannelReasonsAndChatThenLeavingStopsPolling() {
        val me = logIn()
        val other = viewer()
        val newest = unique("newest before open")
        other.send(newest)
        val vm = chatViewModel()
        // Holding the screen in a state lets the test remove it from the composition within the
        // same Compose test.
        val shown = mutableStateOf(true)
        runComposeUiTest {
            setContent { if (shown.value) LiveChatScreen("main", "live-1", vm) }
            // A message sent before the screen opened must arrive with the first load.
            waitUntil(timeoutMillis = 15_000) { vm.messages.value.any { it.displayMessage == newest } }
            assertEquals(me, vm.myChannel.value?.id)
            // The view model's reasons must equal what another session gets from the same server.
            assertEquals(runBlocking { other.api.getReportReasons().data!!.reasons }, vm.reportReasonsState.value)
            assertEquals("live-1", vm.liveChatState.value?.id)
            // The screen scrolls to the newest message once they arrive.
            awaitText(newest)
            onNodeWithText(newest, substring = true).assertIsDisplayed()
            val later = unique("sent while open")
            other.send(later)
            awaitText(later)

            // Taking the screen out of the composition must unset the chat; after recomposition,
            // liveChatState is null.
            shown.value = false
            waitForIdle()
            assertNull(vm.liveChatState.value)
            val afterLeaving = other.send(unique("sent after leaving"))
            Thread.sleep(3_000) // longer than a poll interval: nothing polls any more
            // A message sent after leaving never reaches the list.
            assertTrue(vm.messages.value.none { it.id == afterLeaving })
        }
    }

    @Test
    fun receivesNewMessagesInOrderOnceAndDropsDeletedOnes() {
        logIn()
        val other = viewer()
        val vm = chatViewModel()
        openScreen(vm) {
            val first = unique("first")
            val second = unique("second")
            val firstId = other.send(first)
            other.send(second)
            awaitText(second)
            awaitText(first)
            // The earlier message sits higher on the screen, that is, at a smaller top coordinate.
            assertTrue(onNodeWithText(first, substring = true).getBoundsInRoot().top < onNodeWithText(second, substring = true).getBoundsInRoot().top)
            val ids = vm.messages.value.map { it.id }
            assertEquals(ids.size, ids.toSet().size, "each message is listed once: $ids")
            // The list is kept sorted by publishedAt.
            assertEquals(vm.messages.value.sortedBy { it.publishedAt }, vm.messages.value)

            // A deletion made by the other viewer must reach this list through the poll.
            runBlocking { other.api.deleteMessage("live-1", firstId) }
            awaitText(first, shown = false)
            assertTrue(vm.messages.value.none { it.id == firstId })

            // A date separator heads the list with the first message's day.
            onNodeWithTag("messageList").performScrollToIndex(0)
            // The separator shows the date in the yyyy/MM/dd pattern of the system time zone.
            awaitText(TimestampFormatter.format(vm.messages.value.first().publishedAt, TimeZone.currentSystemDefault(), "yyyy/MM/dd"))
            // The seeded plus chat shows with its whole amount.
            awaitText("PlusChat: Great stream! - Amount: 5")
        }
    }

    @Test
    fun sendsWithEnterOrButtonKeepsLengthAndSendsPrivately() {
        val me = logIn()
        val recipient = viewer("recipient")
        val bystander = viewer("bystander")
        val vm = chatViewModel()
        openScreen(vm) {
            input().performTextInput("line one")
            // Shift+Enter inserts a line break and does not send.
            input().performKeyInput { withKeyDown(Key.ShiftLeft) { pressKey(Key.Enter) } }
            assertEquals("line one\n", inputText())
            input().performTextInput(unique("line two"))
            val twoLines = inputText()
            // Enter alone sends the text and clears the field.
            input().performKeyInput { pressKey(Key.Enter) }
            await("Enter sent") { vm.confirmed(twoLines) }
            assertEquals("", inputText())
            // The bystander receives the message with this user's channel as its author.
            assertTrue(bystander.messages().any { it.displayMessage == twoLines && it.authorChannelId == me })

            // Longer input than the field's 200 characters is refused; 200 go out with the Send button.
            input().performTextInput("x".repeat(201))
            assertEquals("", inputText())
            // The nanoTime digits make the text unique, and padding with 'y' brings it to exactly
            // the 200-character limit.
            val longest = System.nanoTime().toString().padEnd(200, 'y')
            input().performTextInput(longest)
            tap("sendButton")
            await("button sent") { vm.confirmed(longest) }
            assertTrue(bystander.messages().any { it.displayMessage == longest })

            // A failed send leaves no copy and shows the error; a private one reaches its recipient only.
            val failed = unique("to nobody")
            runBlocking(Dispatchers.Main) { vm.sendMessage(failed, "channel-none") }
            // The error is set before the local copy is dropped, so both are awaited.
            await("failure shown, copy dropped") {
                vm.errorMessage.value == "Please enter it correctly." && vm.messages.value.none { it.displayMessage == failed }
            }
            val secret = unique("private")
            runBlocking(Dispatchers.Main) { vm.sendMessage(secret, recipient.channelId) }
            await("private confirmed") { vm.confirmed(secret) }
            // The recipient's copy carries recipientDetails naming its channel.
            assertEquals(recipient.channelId, recipient.messages().single { it.displayMessage == secret }.recipientDetails?.channelId)
            assertTrue(bystander.messages().none { it.displayMessage == secret })
        }
    }

    @Test
    fun deletesMyMessageHereAndForOtherViewers() {
        logIn()
        val other = viewer()
        val vm = chatViewModel()
        // Declared outside the screen so that the second view model can check the same id.
        lateinit var id: String
        openScreen(vm) {
            val mine = unique("delete me")
            input().performTextInput(mine)
            tap("sendButton")
            await("sent") { vm.confirmed(mine) }
            id = vm.messages.value.single { it.displayMessage == mine }.id
            // Tapping a message opens its actions, which include the delete button.
            tapMessage(mine)
            tap("deleteButton")
            awaitText(mine, shown = false)
            assertTrue(vm.messages.value.none { it.id == id })
            // The other viewer receives a deletion event that names the deleted id.
            assertTrue(other.messages().any { it.messageDeletedDetails?.deletedMessageId == id })
        }
        val after = unique("after the delete")
        other.send(after)
        val later = chatViewModel()
        // A view model opened later loads a list without the deleted message.
        openScreen(later) {
            await("later opener's list") { later.messages.value.any { it.displayMessage == after } }
            assertTrue(later.messages.value.none { it.id == id })
        }
    }

    @Test
    fun reportsAMessageWithItsChatIdAndReason() {
        val me = logIn()
        val other = viewer()
        val vm = chatViewModel()
        openScreen(vm) {
            val rude = unique("rude")
            val id = other.send(rude)
            tapMessage(rude)
            tap("reportButton")
            onNodeWithTag("reportDialog").assertIsDisplayed()
            onNodeWithText(text(Res.string.select_reason_reporting)).assertIsDisplayed()
            onNodeWithText("Harassment or bullying").performClick()
            tap("reportOkButton")
            awaitText(text(Res.string.msg_reported))
            val report = ChatStandInServer.reports().single { it.liveChatMessageId == id }
            assertEquals(listOf(me, "live-1", "Harassment or bullying"), listOf(report.reporterChannelId, report.liveChatId, report.reason))
        }
    }

    @Test
    fun blockedChannelsMessagesNoLongerCome() {
        logIn()
        val pest = viewer("pest")
        val friend = viewer("friend")
        val vm = chatViewModel()
        openScreen(vm) {
            val first = unique("pest")
            pest.send(first)
            tapMessage(first)
            tap("blockButton")
            awaitText(text(Res.string.msg_block_accepted))
            // The friend's marker is sent after this message, so once the marker is shown, the
            // poll that would have carried this message has already run.
            val afterBlock = pest.send(unique("pest again"))
            val marker = unique("friend")
            friend.send(marker)
            awaitText(marker)
            assertTrue(vm.messages.value.none { it.id == afterBlock })
        }
    }

    @Test
    fun bansTimeOutOrBanMeAndRefuseSendingUntilLifted() {
        val me = logIn()
        val vm = chatViewModel()
        openScreen(vm) {
            fun sendThroughInput(text: String) {
                input().performTextInput(text)
                input().performKeyInput { pressKey(Key.Enter) }
            }
            // A time-out of 8 seconds; the returned ban holds its publishedAt.
            val ban = ChatStandInServer.addBan("live-1", me, BanType.TEMPORARY, 8)
            await("timed out") { vm.banEndTime.value != null }
            val end = Instant.parse(vm.banEndTime.value!!)
            // The end is the ban's publishedAt plus its duration: here, publishedAt plus 8
            // seconds.
            assertEquals(ban.publishedAt + 8.seconds, end)
            // A time-out is not counted as a ban.
            assertFalse(vm.isBanned.value)
            // The notice shows the end in the MM/dd hh:mm a pattern of the system time zone.
            awaitText("${text(Res.string.msg_timeout_until)} ${TimestampFormatter.format(end, TimeZone.currentSystemDefault(), "MM/dd hh:mm a")}")
            val refused = unique("while timed out")
            sendThroughInput(refused)
            await("refused") { vm.errorMessage.value == banNotice }
            assertTrue(vm.messages.value.none { it.displayMessage == refused })
            // A 15-second wait leaves room for the 8-second time-out to run out.
            await("timer ran out", 15_000) { vm.banEndTime.value == null }
            // The timer counts whole milliseconds.
            assertTrue(Clock.System.now() >= end - 1.milliseconds)

            ChatStandInServer.addBan("live-1", me, BanType.PERMANENT)
            await("banned") { vm.isBanned.value }
            awaitText(text(Res.string.msg_banned_from_live_chat))
            sendThroughInput(unique("while banned"))
            await("refused") { vm.errorMessage.value == banNotice }

            // A ban of type NONE lifts the permanent ban.
            ChatStandInServer.addBan("live-1", me, BanType.NONE)
            await("lifted") { !vm.isBanned.value }
            val allowed = unique("after the ban")
            sendThroughInput(allowed)
            await("sent") { vm.confirmed(allowed) }
        }
    }

    @Test
    fun timestampToggleIsStoredAndShowsOrDropsTheTimeColumn() {
        logIn()
        val vm = chatViewModel()
        openScreen(vm) {
            val mine = unique("timed")
            runBlocking(Dispatchers.Main) { vm.sendMessage(mine) }
            await("sent") { vm.confirmed(mine) }
            awaitText(mine)
            // The time text this message shows in the time column.
            val time = TimestampFormatter.format(vm.messages.value.single { it.displayMessage == mine }.publishedAt, TimeZone.currentSystemDefault(), "hh:mm a")
            val before = vm.showTimestamp.value
            // The first round flips the setting and the second flips it back, so the test leaves
            // it as it found it.
            repeat(2) { round ->
                val expected = if (round == 0) !before else before
                tap("settingsButton")
                tap("timestampToggle")
                await("toggled") { vm.showTimestamp.value == expected }
                // The new value is stored in ChatSettings and can also be read through
                // chatViewModel().
                assertEquals(expected, TestEnv.get<ChatSettings>().showTimestamp)
                assertEquals(expected, chatViewModel().showTimestamp.value)
                // The message's time is on screen exactly when the setting is on.
                awaitText(time, shown = expected)
            }
        }
    }

    @Test
    fun participantsAreTheMessageAuthorsWithTheOwnerStyled() {
        // A unique name makes this user's entry in the participants list unmistakable.
        val name = "participant-${System.nanoTime()}"
        logIn(name)
        val vm = chatViewModel()
        openScreen(vm) {
            runBlocking(Dispatchers.Main) { vm.sendMessage("hello from $name") }
            await("sent") { vm.confirmed("hello from $name") }
            tap("participantsButton")
            onNodeWithTag("participantsDialog").assertIsDisplayed()
            // The scrollable node inside the participants dialog.
            val list = onNode(hasScrollToNodeAction() and hasAnyAncestor(hasTestTag("participantsDialog")))
            // Reads the single span style of the name's text; `single()` fails if the name carries
            // more than one span.
            fun style(who: String) = onNode(hasText(who) and hasAnyAncestor(hasTestTag("participantsDialog")))
                .fetchSemanticsNode().config[SemanticsProperties.Text].first().spanStyles.single().item
            // The chat owner wrote the seeded welcome; the owner is styled, a plain viewer is not.
            list.performScrollToNode(hasText("Chat Host"))
            assertEquals(Color.Yellow to FontWeight.Bold, style("Chat Host").let { it.background to it.fontWeight })
            list.performScrollToNode(hasText(name))
            assertEquals(Color.Transparent to FontWeight.Normal, style(name).let { it.background to it.fontWeight })
        }
    }

    @Test
    fun errorsOfRequestsAndNetworkAreShownInSnackbars() {
        logIn()
        val vm = chatViewModel()
        runComposeUiTest {
            setContent { LiveChatScreen(liveChatServerId = "main", liveChatId = "no-such-chat", viewModel = vm) }
            // The stand-in answers 404 for an unknown live chat: a client error.
            awaitText("Please enter it correctly.")
            assertNull(vm.liveChatState.value)
            // A failed chat load does not stop this user's channel from loading.
            await("my channel loaded all the same") { vm.myChannel.value != null }
            val unreachable = text(Res.string.msg_unable_to_connect_to_chat)
            // Calls handleError directly with a network-kind message, as a failed poll would.
            fun networkError() = runBlocking(Dispatchers.Main) { vm.handleError(ApiException(message = "Network error: Connection refused"), "Failed to poll messages") }
            networkError()
            awaitText(unreachable)
            // Cleared while its snackbar is up, the same error shows again when it comes back.
            runBlocking(Dispatchers.Main) { vm.errorMessage.value = null; vm.statusMessage.value = null }
            awaitText(unreachable, shown = false)
            networkError()
            awaitText(unreachable)
        }
    }
}
