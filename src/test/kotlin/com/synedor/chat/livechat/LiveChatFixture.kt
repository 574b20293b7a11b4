package com.synedor.chat.livechat

import com.synedor.chat.TestEnv
import com.synedor.chat.api.ChatApi
import com.synedor.chat.api.ChatApiClient
import com.synedor.chat.auth.TokenStorage
import com.synedor.chat.auth.UserInfoStorage
import com.synedor.chat.model.LiveChatMessage
import com.synedor.chat.model.UserProfile
import com.synedor.chat.settings.EnumerableSettings
import com.synedor.chat.viewmodel.AuthViewModel
import com.synedor.chat.viewmodel.ChatViewModel
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString

/** Another viewer of live-1 with a session of its own, outside the module's stores. */
class Viewer(val channelId: String, val api: ChatApi) {
    /** Everything this viewer's polls return, page by page from the start. */
    fun messages(): List<LiveChatMessage> = runBlocking {
        val out = ArrayList<LiveChatMessage>()
        var cursor: String? = null
        do {
            // Asks for up to 100 messages after the cursor; the first request sends a null cursor
            // to start from the beginning.
            val page = api.pollMessages("live-1", 100, cursor).data!!
            out += page.messages.orEmpty()
            // The loop ends when the server returns the same last id it was given, that is, a page
            // that moves the cursor no further. For example, if page one ends at m5 and the
            // request from m5 ends at m5 again, the loop stops after two pages.
            val done = page.lastLiveChatMessageId == cursor
            cursor = page.lastLiveChatMessageId
        } while (!done)
        out
    }

    /**
     * Returns the id the server gave the message; `data!!` throws if the send is refused.
     */
    fun send(text: String): String = runBlocking { api.sendMessage("live-1", text).data!!.id }
}

object LiveChatFixture {
    /**
     * A HashMap behind the settings interface. A typed getter gives null when the key is absent or
     * holds a value of another type.
     */
    private class MemorySettings : EnumerableSettings {
        private val map = HashMap<String, Any>()
        override fun getKeys() = map.keys.toSet()
        override fun getString(key: String) = map[key] as? String
        override fun putString(key: String, value: String) { map[key] = value }
        override fun getBoolean(key: String) = map[key] as? Boolean
        override fun putBoolean(key: String, value: Boolean) { map[key] = value }
        override fun remove(key: String) { map.remove(key) }
    }

    /**
     * Gives back the e-mail, a channel id built from the new user's id, and the access token. The
     * password is always "pass-" followed by the name.
     */
    private fun register(name: String): Triple<String, String, String> = runBlocking {
        val email = "$name-${System.nanoTime()}@chat.test"
        val registered = TestEnv.get<ChatApiClient>().register(email, "pass-$name", name, UserProfile(name, null)).data!!
        // `tokens!!` throws if the registration answer carries no tokens.
        Triple(email, "channel-${registered.id}", registered.tokens!!.accessToken)
    }

    /** A fresh user logged in through AuthViewModel, as a host does; returns its channel id. */
    fun logIn(name: String = "me"): String {
        Locale.setDefault(Locale.ENGLISH)
        val (email, channelId) = register(name)
        TestEnv.get<AuthViewModel>().logIn(email, "pass-$name")
        // The log-in runs asynchronously; it counts as done only once the stored user info has
        // this e-mail and an access token is stored.
        awaitTrue(message = "log-in") { TestEnv.get<UserInfoStorage>().loadUserInfo()?.email == email && TestEnv.get<TokenStorage>().accessToken != null }
        return channelId
    }

    /** A registered viewer with its own tokens. */
    fun viewer(name: String = "other"): Viewer {
        val (_, channelId, token) = register(name)
        // Each viewer gets its own TokenStorage and UserInfoStorage over separate MemorySettings,
        // which keeps its session apart from the logged-in user's.
        val tokens = TokenStorage(MemorySettings()).apply { accessToken = token }
        // "main" is the same server id the screens and view models are opened with, so the viewer
        // talks to the same live chat.
        return Viewer(channelId, ChatApi(TestEnv.get(), tokens, UserInfoStorage(MemorySettings())).apply { setBaseUrl("main") })
    }

    fun chatViewModel(): ChatViewModel = TestEnv.get()

    /**
     * True once a message with exactly this text has the status Confirmed.
     */
    fun ChatViewModel.confirmed(text: String) = messages.value.any { it.displayMessage == text && it.status == "Confirmed" }

    fun unique(prefix: String) = "$prefix ${System.nanoTime()}"

    /**
     * getString suspends, so the call blocks until the resource text is loaded.
     */
    fun text(resource: StringResource): String = runBlocking { getString(resource) }

    /** Waits on a condition outside Compose. */
    fun awaitTrue(timeoutMillis: Long = 10_000, message: String = "condition", condition: () -> Boolean) {
        // Polls every 20 ms until the deadline and then fails through `check` with the given
        // message.
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $message" }
            Thread.sleep(20)
        }
    }
}
