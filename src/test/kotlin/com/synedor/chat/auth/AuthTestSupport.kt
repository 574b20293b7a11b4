/*
 * Gives every auth test the Koin-built view models, stores and API client from TestEnv. It also
 * provides `sent`, which collects each JSON message the view models push to the host. joinHost
 * runs before each test: it signs out, installs one shared sink on both view models and resets
 * their flags and errors. leaveHost signs out again and detaches the sinks, so no later test
 * receives messages meant for this one. Tests read `sent` through actions, message and str, and
 * wait on it with waitFor.
 */
package com.synedor.chat.auth

import com.synedor.chat.TestEnv
import com.synedor.chat.api.ChatApiClient
import com.synedor.chat.model.UserProfile
import com.synedor.chat.viewmodel.AuthViewModel
import com.synedor.chat.viewmodel.RegistrationViewModel
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach

/** The host's side of the auth tests: the Koin view models wired to a message list, fresh users, clean stores. */
abstract class AuthTestSupport {
    /**
     * Fetched from TestEnv when each test instance is built; every test works on these fields
     * rather than fetching its own instances.
     */
    protected val auth = TestEnv.get<AuthViewModel>()
    protected val registration = TestEnv.get<RegistrationViewModel>()
    protected val tokens = TestEnv.get<TokenStorage>()
    protected val userInfo = TestEnv.get<UserInfoStorage>()
    protected val client = TestEnv.get<ChatApiClient>()
    /** What the host received on the view models' messageSink, in order. */
    protected val sent = CopyOnWriteArrayList<JsonObject>()

    @BeforeEach
    fun joinHost() {
        // The English locale makes the view models' messages match the English texts the tests
        // compare against.
        Locale.setDefault(Locale.ENGLISH)
        TestEnv.signOut()
        // Every message is parsed as a JSON object; a message that is not an object throws inside
        // the sink.
        val sink: (String) -> Unit = { sent += Json.parseToJsonElement(it).jsonObject }
        auth.messageSink = sink
        auth.onSuccess = null
        auth.isBusy = true
        auth.errorMessage.value = null
        registration.messageSink = sink
        registration.formVisible = true
        registration.errorMessage.value = null
    }

    @AfterEach
    fun leaveHost() {
        TestEnv.signOut()
        auth.messageSink = null
        registration.messageSink = null
    }

    /**
     * Throws if any message lacks an "action" key.
     */
    protected fun actions() = sent.map { it["action"]!!.jsonPrimitive.content }
    /**
     * Throws unless exactly one message has this action.
     */
    protected fun message(action: String) = sent.single { it["action"]!!.jsonPrimitive.content == action }
    /**
     * Walks every key but the last through nested objects, then reads the last key as text. For
     * example, ("alertInfo", "title") reads o["alertInfo"]["title"]. A missing inner object
     * throws, while a missing last key gives null.
     */
    protected fun JsonObject.str(vararg path: String): String? =
        path.dropLast(1).fold(this) { o, k -> o[k]!!.jsonObject }[path.last()]?.jsonPrimitive?.content

    /**
     * nanoTime keeps the addresses of one run apart, so a test never collides with a user that an
     * earlier test created.
     */
    protected fun uniqueEmail(tag: String) = "$tag-${System.nanoTime()}@chat.test"

    /** A user registered straight at the auth server (not through the module's sign-up); returns its e-mail. */
    protected fun newUser(tag: String, password: String, name: String = "User $tag"): String = runBlocking {
        // `data!!` throws if the server refuses the registration, so a broken setup fails at this
        // line.
        uniqueEmail(tag).also { client.register(it, password, name, UserProfile(name, null)).data!! }
    }

    /** Whether the auth server accepts the access token: the user's e-mail, or null for a refusal. */
    protected fun serverUserOf(accessToken: String): String? = runBlocking { client.getUser("", accessToken).data?.email }

    /**
     * Checks the condition before each 20 ms sleep, so a condition that is already true returns at
     * once. On timeout, `check` throws with everything the host received so far.
     */
    protected fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what; host got $sent" }
            Thread.sleep(20)
        }
    }
}
