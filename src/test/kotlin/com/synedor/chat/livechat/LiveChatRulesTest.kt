/*
 * Checks the rules behind the live chat's jobs on ChatViewModel alone, without the screen.
 * withOpenChat opens live-1 on Main as the screen does, waits for the load, runs the test and
 * unsets the chat in a `finally` block. Where a rule depends on internal state, such as the poll
 * cursor, the list of pending copies or the message list itself, the tests reach it by reflection
 * through member and change it on Main. The last two tests need no open chat: they check
 * cancellation and the launch guard, and how handleError picks its message.
 */
package com.synedor.chat.livechat

import androidx.compose.runtime.MutableState
import com.synedor.chat.TestEnv
import com.synedor.chat.api.ChatApi
import com.synedor.chat.livechat.LiveChatFixture.awaitTrue
import com.synedor.chat.livechat.LiveChatFixture.chatViewModel
import com.synedor.chat.livechat.LiveChatFixture.confirmed
import com.synedor.chat.livechat.LiveChatFixture.unique
import com.synedor.chat.livechat.LiveChatFixture.logIn
import com.synedor.chat.livechat.LiveChatFixture.text
import com.synedor.chat.livechat.LiveChatFixture.viewer
import com.synedor.chat.model.BanType
import com.synedor.chat.model.LiveChatMessage
import com.synedor.chat.model.common.ApiException
import com.synedor.chat.resources.*
import com.synedor.chat.stubs.ChatStandInServer
import com.synedor.chat.util.LaunchOnceGuard
import com.synedor.chat.viewmodel.ChatViewModel
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

/** The rules the live chat's jobs rest on, through ChatViewModel as Koin builds it, without the screen. */
class LiveChatRulesTest {
    @AfterEach
    fun signOut() { TestEnv.signOut() }

    /** Opens live-1 as the screen does and runs [block]; leaving unsets the chat. */
    private fun withOpenChat(block: (ChatViewModel) -> Unit) {
        val vm = chatViewModel()
        // setLiveChat runs on Main, as it does when the screen calls it.
        runBlocking(Dispatchers.Main) { vm.setLiveChat("main", "live-1") }
        try {
            awaitTrue(15_000, "chat loaded") { vm.myChannel.value != null && vm.liveChatState.value != null && vm.messages.value.isNotEmpty() }
            block(vm)
        } finally {
            // Runs in `finally`, so a failing block still leaves the chat unset before the next
            // test.
            runBlocking(Dispatchers.Main) { vm.unsetLiveChat(1) }
        }
    }

    /** An internal member of the view model, which the module's own helpers use; tests reach it by reflection. */
    private fun ChatViewModel.member(name: String, vararg args: Any?): Any? =
        javaClass.methods.single { it.name.startsWith("$name$") }.invoke(this, *args)

    private fun ChatViewModel.listed(id: String) = messages.value.any { it.id == id }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun pollCursorIsSentAsPageTokenAndRepeatedMessagesAreListedOnce() {
        logIn()
        val other = viewer()
        withOpenChat { vm ->
            val earlier = other.send(unique("earlier"))
            val latest = other.send(unique("latest"))
            // The poll's cursor, which holds the last message id the poller reached.
            val cursor = vm.member("getLastLiveChatMessageId") as MutableState<String?>
            // The poller lists the messages first and then moves the cursor.
            awaitTrue(message = "latest listed, cursor on it") { vm.listed(latest) && cursor.value == latest }

            // Stops the observer, sets the cursor and restarts polling, all within one Main block,
            // so no poll runs in between.
            fun restartWithCursor(value: String) = runBlocking(Dispatchers.Main) {
                vm.stopChannelObserver()
                cursor.value = value
                vm.member("startMessagePolling", "live-1")
            }
            // An unknown cursor is refused by the server: the poll does send it.
            restartWithCursor("msg-unknown")
            // The server refuses the unknown cursor, and the refusal shows as the client-error
            // message.
            awaitTrue(message = "refused cursor") { vm.errorMessage.value == "Please enter it correctly." }
            // From an earlier cursor the poll brings "latest" again; it is not listed twice.
            restartWithCursor(earlier)
            // The test waits until the error is cleared and the cursor is back on latest.
            awaitTrue(message = "poll from earlier") { vm.errorMessage.value == null && cursor.value == latest }
            val ids = vm.messages.value.map { it.id }
            assertEquals(ids.size, ids.toSet().size, "each message is listed once: $ids")
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun pendingCopyIsConfirmedByThePollAndUnconfirmedOnesDropAfter20Seconds() {
        logIn()
        val other = viewer()
        withOpenChat { vm ->
            val text = unique("pending")
            // The send runs on Main; right after its first step the local copy is listed as Pending.
            val pending = runBlocking(Dispatchers.Main) {
                vm.sendMessage(text)
                // Gives the send started on Main a turn, so the local copy is in the list when it
                // is read.
                yield()
                vm.messages.value.single { it.displayMessage == text }
            }
            assertEquals("Pending", pending.status)
            awaitTrue(message = "confirmed") { vm.confirmed(text) }
            val confirmed = vm.messages.value.single { it.displayMessage == text }
            // The confirmed entry takes the id the server gave the message, so it differs from the
            // pending copy's id.
            assertEquals(other.messages().single { it.displayMessage == text }.id, confirmed.id)
            assertNotEquals(pending.id, confirmed.id)

            // Local copies that no poll confirms: one older than 20 s goes, a younger one stays.
            val pendingMessageIds = vm.member("getPendingMessageIds") as MutableMap<String, Any>
            val list = vm.member("get_messages") as MutableState<List<LiveChatMessage>>
            val now = Clock.System.now()
            // One copy is 25 seconds old and one is 10 seconds old, which puts them on either side
            // of the 20-second limit.
            val stale = pending.copy(id = "stale-${System.nanoTime()}", displayMessage = "never confirmed", publishedAt = now - 25.seconds)
            val young = pending.copy(id = "young-${System.nanoTime()}", displayMessage = "not yet confirmed", publishedAt = now - 10.seconds)
            runBlocking(Dispatchers.Main) {
                // The copies are inserted in publishedAt order, together with their map entries,
                // on Main.
                list.value = (list.value + stale + young).sortedBy { it.publishedAt }
                pendingMessageIds[stale.id] = stale.displayMessage
                pendingMessageIds[young.id] = young.displayMessage
            }
            // The cleanup removes both the stale list entry and its map entry.
            awaitTrue(message = "stale copy and its entry dropped") { !vm.listed(stale.id) && stale.id !in pendingMessageIds.keys }
            assertTrue(vm.listed(young.id))
            assertTrue(young.id in pendingMessageIds.keys)
        }
    }

    @Test
    fun banEventsOfEachTypeSetTheBanStateForMyChannelOnly() {
        val me = logIn()
        val other = viewer()
        val rowdy = viewer("rowdy")
        withOpenChat { vm ->
            // A ban of another channel leaves mine alone.
            ChatStandInServer.addBan("live-1", rowdy.channelId, BanType.PERMANENT)
            // The marker is sent after the ban, so once it is listed, the poll carrying the ban
            // has been handled.
            val marker = other.send(unique("marker"))
            awaitTrue(message = "marker listed") { vm.listed(marker) }
            assertFalse(vm.isBanned.value)
            assertNull(vm.banEndTime.value)

            // A time-out replaces a permanent ban and ends at its publishedAt plus its duration;
            // a permanent ban cancels the time-out's timer; none lifts the ban.
            ChatStandInServer.addBan("live-1", me, BanType.PERMANENT)
            awaitTrue(message = "banned") { vm.isBanned.value }
            val timeOut = ChatStandInServer.addBan("live-1", me, BanType.TEMPORARY, 60)
            awaitTrue(message = "timed out") { vm.banEndTime.value != null }
            assertFalse(vm.isBanned.value)
            // banEndTime holds the ISO text of the time-out's publishedAt plus 60 seconds.
            assertEquals((timeOut.publishedAt + 60.seconds).toString(), vm.banEndTime.value)
            ChatStandInServer.addBan("live-1", me, BanType.PERMANENT)
            awaitTrue(message = "banned again, timer cancelled") { vm.isBanned.value && vm.banEndTime.value == null }
            ChatStandInServer.addBan("live-1", me, BanType.NONE)
            awaitTrue(message = "lifted") { !vm.isBanned.value }

            // An end time already past does not refuse sending.
            val text = unique("after the time-out")
            runBlocking(Dispatchers.Main) {
                // Sets an end time one second in the past directly, then sends right away.
                vm.banEndTime.value = (Clock.System.now() - 1.seconds).toString()
                vm.sendMessage(text)
            }
            awaitTrue(message = "sent") { vm.confirmed(text) }
        }
    }

    @Test
    fun aCancelledCallerStopsAtItsRequestAndFreesItsLaunchKey() {
        logIn()
        val api = TestEnv.get<ChatApi>().apply { setBaseUrl("main") }
        var wentOn = false
        // The coroutine cancels itself and then makes a request; the request must end it, so
        // wentOn stays false.
        runBlocking { launch { cancel(); api.getChannel(); wentOn = true }.join() }
        assertFalse(wentOn, "the request ends a cancelled caller")

        // A launch from a scope that is already cancelled gives its key back.
        val key = unique("launch-key")
        // A launch from a scope that is already cancelled. It runs nothing but must still release
        // the key.
        LaunchOnceGuard.launchOnce(key, CoroutineScope(Job().apply { cancel() })) { }
        val ran = AtomicBoolean()
        // Retries launchOnce until one launch runs; ran is set only when the key was free.
        awaitTrue(message = "the key is free again") { LaunchOnceGuard.launchOnce(key, CoroutineScope(Job())) { ran.set(true) }; ran.get() }
    }

    @Test
    fun handleErrorPicksTheMessageByStatusThenByKind() {
        Locale.setDefault(Locale.ENGLISH)
        val vm = chatViewModel()
        fun shown(e: ApiException): String? {
            vm.handleError(e, "Failed to poll messages")
            return vm.errorMessage.value
        }
        // A 4xx status wins over the message's kind.
        assertEquals("Please enter it correctly.", shown(ApiException(404, "Server error: 404 - Not Found")))
        // Without a status, a message of the "Server error" kind gets the chat error text.
        assertEquals(text(Res.string.msg_error_occurred_in_the_chat), shown(ApiException(message = "Server error: 503 - Unavailable")))
        assertEquals(text(Res.string.msg_unable_to_connect_to_chat), shown(ApiException(message = "Network error: Connection refused")))
        // A 500 status is not a client error, and this message is neither the server nor the
        // network kind, so the general error text is shown.
        assertEquals(text(Res.string.msg_error_occurred), shown(ApiException(500, "java.lang.IllegalStateException: boom")))
    }
}
