package com.synedor.chat.auth

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import androidx.compose.ui.test.v2.runComposeUiTest
import com.synedor.chat.livechat.LoginScreen
import com.synedor.chat.stubs.ChatStandInServer
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

/** The rules under the auth jobs: failed log-ins and sign-ups, the sign-up rollback, the error messages. */
@OptIn(ExperimentalTestApi::class)
class AuthRulesTest : AuthTestSupport() {
    /**
     * Title and message of every refused log-in alert; the tests compare whole pairs against these
     * two strings.
     */
    private val loginFailed = "Login failed"
    private val credentials = "Please enter your email or password correctly."

    /**
     * Both tokens and the stored user info must stay empty after a failed job, because joinHost
     * signed out before the test began.
     */
    private fun assertNothingStored() {
        assertNull(tokens.accessToken)
        assertNull(tokens.refreshToken)
        assertNull(userInfo.loadUserInfo())
    }

    /**
     * Keeps only the showAlert messages, in arrival order, and reduces each one to its alertInfo
     * title and msg. `str` throws when the alertInfo object is missing and gives null when only a
     * leaf is missing.
     */
    private fun alerts() = sent.filter { it.str("action") == "showAlert" }.map { it.str("alertInfo", "title") to it.str("alertInfo", "msg") }

    @Test
    fun blankInputFailsWithoutAskingTheServer() {
        // The server would accept this password; a log-in that reached it would store tokens.
        val email = newUser("blank", "        ")
        // Both calls are blank input, one with a password of spaces only and one with an empty
        // e-mail. Each must end in the same credentials alert without any request, even though the
        // server would accept that password.
        auth.logIn(email, "        ")
        auth.logIn("", "blank-pass")
        // The two alerts are equal pairs, so their order does not matter here.
        waitFor("two alerts") { alerts().size == 2 }
        assertEquals(List(2) { loginFailed to credentials }, alerts())
        assertNothingStored()
    }

    @Test
    fun wrongPasswordAlertsKeepsTheErrorAndStoresNothing() = runComposeUiTest {
        val email = newUser("wrong", "right-pass")
        setContent { LoginScreen(auth) }
        // Text fields are found by their label text together with the set-text action, which keeps
        // the Log in button's text from matching.
        onNode(hasSetTextAction() and hasText("Email")).performTextInput(email)
        onNode(hasSetTextAction() and hasText("Password")).apply {
            performTextInput("wrong-pass")
            performKeyInput { pressKey(Key.Enter) }
        }
        // hideBusy closes a log-in round, so once it arrives the whole round's messages are in the
        // list.
        waitUntil(timeoutMillis = 10_000) { "hideBusy" in actions() }
        // Exactly one alert, wrapped between the busy messages, and nothing after them.
        assertEquals(listOf("showBusy", "showAlert", "hideBusy"), actions())
        assertEquals(listOf(loginFailed to credentials), alerts())
        // The alert's text also stays in errorMessage after the round ends.
        assertEquals(credentials, auth.errorMessage.value)
        assertNothingStored()
        // The screen still shows the guest state, because the failed log-in stored no user.
        onNode(hasText("Guest")).assertExists()
        // Enter on the focused Log in button sends the log-in again.
        onNode(hasClickAction() and hasText("Log in")).requestFocus().performKeyInput { pressKey(Key.Enter) }
        // Six actions means the first three plus a second showBusy, showAlert and hideBusy from
        // the repeated log-in.
        waitUntil(timeoutMillis = 10_000) { actions().size == 6 }
        assertEquals(List(2) { loginFailed to credentials }, alerts())
    }

    @Test
    fun takenEmailGetsTheDuplicateMessage() {
        registration.register("viewer@chat.test", "viewer-pass-2", "Twin", "Twin", null)
        waitFor("the alert") { alerts().isNotEmpty() }
        val duplicate = "This email is already in use. Please try a different one."
        assertEquals(listOf("Sign-up failed" to duplicate), alerts())
        assertEquals(duplicate, registration.errorMessage.value)
        assertNothingStored()
    }

    @Test
    fun failedFollowUpLoginDeletesTheNewUserAndResetsTheSession() {
        // While a user is logged in, the registration's follow-up log-in is refused by the module.
        val current = newUser("current", "current-pass")
        auth.logIn(current, "current-pass")
        // Waits for the first log-in's round to end before the sign-up starts, so its follow-up
        // log-in meets a logged-in session.
        waitFor("the log-in") { "hideBusy" in actions() }
        val email = uniqueEmail("rolled-back")
        registration.register(email, "rolled-pass", "Rolled", "Rolled", null)
        waitFor("the sign-up alert") { alerts().isNotEmpty() }

        // A refused follow-up log-in surfaces as the general auth-server message, not the
        // credentials one.
        assertEquals(listOf("Sign-up failed" to "An error occurred on the auth server."), alerts())
        // Logging in directly with the new account's credentials gives 401, which shows that the
        // sign-up job removed the user it had created.
        val relogin = runBlocking { client.login(email, "rolled-pass") }
        assertEquals(401, relogin.status, "the new user was deleted: $relogin")
        // Both tokens are gone even though a user was logged in before the sign-up, so the
        // rollback also reset the session.
        assertNull(tokens.accessToken)
        assertNull(tokens.refreshToken)
    }

    @Test
    fun logInAnswerWithoutTokensFailsAndLeavesTheNextLogInOpen() {
        // For this log-in, an auth server in the stand-in's place answers 200 with empty tokens.
        val port = ChatStandInServer.port
        ChatStandInServer.stop()
        val tokenless = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        // Only the log-in path has a handler, and this one run needs nothing else. It answers 200
        // with both tokens empty.
        tokenless.createContext("/api/user/login") { exchange ->
            val body = """{"access_token":"","refresh_token":""}""".toByteArray()
            // The content length is the byte count of the body, which is ASCII here.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        tokenless.start()
        try {
            auth.logIn("tokenless@chat.test", "tokenless-pass")
            waitFor("the alert") { alerts().isNotEmpty() }
        } finally {
            tokenless.stop(0)
            ChatStandInServer.start(port)
        }
        // An empty access token in a 200 answer counts as a failed log-in with its own message.
        assertEquals(listOf(loginFailed to "No access token received."), alerts())
        assertNothingStored()
        // A real log-in right after must still run to its result message, which proves the failed
        // one left the job free to run again.
        auth.logIn(newUser("tokenless", "tokenless-pass"), "tokenless-pass")
        waitFor("the second log-in") { "result" in actions() }
    }

    @Test
    fun unreachableAuthServerGetsTheConnectMessage() {
        // 4xx is the wrong-password case above. The stand-in answers 5xx only for its own faults, which
        // no request of these jobs reaches, so the server-error message is not tested here.
        val port = ChatStandInServer.port
        // No server listens on the port now, so both requests fail to connect.
        ChatStandInServer.stop()
        try {
            auth.logIn("nobody@chat.test", "nobody-pass")
            // The two jobs run at the same time, so the alerts are compared as a set.
            registration.register(uniqueEmail("offline"), "offline-pass", "Offline", "Offline", null)
            waitFor("two alerts") { alerts().size == 2 }
        } finally {
            ChatStandInServer.start(port)
        }
        val connect = "Can't connect to the auth server."
        assertEquals(setOf(loginFailed to connect, "Sign-up failed" to connect), alerts().toSet())
        assertNothingStored()
    }
}
