/*
 * Runs the log-in, guest, sign-up, register, back-to-login, log-out and token-refresh flows end to
 * end against ChatStandInServer. Each flow goes through the real composables or through the auth
 * view model. Members used but not declared in this class, such as auth, registration, tokens,
 * userInfo, sent, actions, message, newUser and serverUserOf, are taken as given. The UI tests
 * type into fields found by label or test tag and check that buttons switch between disabled and
 * enabled as input becomes valid. They then wait on the recorded actions before checking the
 * stored tokens and user info.
 */
package com.synedor.chat.auth

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import androidx.compose.ui.test.v2.runComposeUiTest
import com.synedor.chat.TestEnv
import com.synedor.chat.api.ChatApi
import com.synedor.chat.livechat.LoginScreen
import com.synedor.chat.livechat.RegisterScreen
import com.synedor.chat.network.TokenRefresher
import com.synedor.chat.settings.EnumerableSettings
import com.synedor.chat.settings.SettingsRegistry
import com.synedor.chat.settings.withPrefix
import com.synedor.chat.stubs.ChatStandInServer
import io.ktor.client.plugins.auth.providers.BearerTokens
import java.util.Base64
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The seven auth jobs of issue 5, each run as a host runs it against the stand-in server. */
@OptIn(ExperimentalTestApi::class)
class AuthJobsTest : AuthTestSupport() {
    /**
     * Finds an editable node by its visible text, so the labels must equal the UI strings exactly.
     * If more than one node matches, onNode fails.
     */
    private fun ComposeUiTest.field(label: String) = onNode(hasSetTextAction() and hasText(label))
    private fun ComposeUiTest.button(label: String) = onNode(hasClickAction() and hasText(label))
    /**
     * True once no node matches. Tests use it to wait for a screen to leave the tree.
     */
    private fun ComposeUiTest.gone(matcher: SemanticsMatcher) = onAllNodes(matcher).fetchSemanticsNodes().isEmpty()

    @Test
    fun logInThroughLoginScreen() = runComposeUiTest {
        val email = newUser("login", "login-pass-1", "Login Job")
        setContent { LoginScreen(auth) }
        field("Email").performTextInput(email)
        // performTextInput appends, so the two inputs together spell login-pass-1. The assertion
        // between them checks that the partial password leaves Log in disabled.
        field("Password").performTextInput("login-p")
        button("Log in").assertIsNotEnabled()
        field("Password").performTextInput("ass-1")
        button("Log in").assertIsEnabled().performClick()
        // hideBusy is the last of the three expected actions, so once it appears the result
        // message has already been recorded.
        waitUntil(timeoutMillis = 10_000) { "hideBusy" in actions() }

        assertEquals(listOf("showBusy", "result", "hideBusy"), actions())
        val result = message("result")
        assertEquals("0", result.str("result"))
        assertEquals(email, result.str("userInfo", "email"))
        assertEquals("Login Job", result.str("userInfo", "profile", "displayName"))
        assertEquals(email, serverUserOf(tokens.accessToken!!))
        assertTrue(tokens.refreshToken!!.isNotEmpty())
        assertEquals(result.str("userInfo", "id") to email, userInfo.loadUserInfo()!!.let { it.id to it.email })
        // The session's view of the shared store lists its own keys only, each readable through it.
        val session = SettingsRegistry.secondary.withPrefix("Token") as EnumerableSettings
        // Sorting the key names must put the access token's key first, because the expected list
        // is access then refresh.
        assertEquals(listOf(tokens.accessToken, tokens.refreshToken), session.getKeys().sorted().map { session.getString(it) })
        // The login screen leaving the tree drops its Guest button, which is what this waits for.
        waitUntil(timeoutMillis = 5_000) { gone(hasText("Guest")) }
    }

    @Test
    fun guestButtonRunsOnSuccessAndStoresNoToken() = runComposeUiTest {
        var guests = 0
        // onSuccess is replaced by a counter, so the guest path is observed directly instead of
        // through sent actions.
        auth.onSuccess = { guests++ }
        setContent { LoginScreen(auth) }
        button("Guest").performClick()
        waitUntil(timeoutMillis = 10_000) { guests == 1 }
        assertNull(tokens.accessToken)
        assertNull(tokens.refreshToken)
        assertNull(userInfo.loadUserInfo())
        assertTrue(sent.isEmpty(), "the guest path sends the host nothing: $sent")
    }

    @Test
    fun signUpButtonAsksTheHostForSignUp() = runComposeUiTest {
        setContent { LoginScreen(auth) }
        button("Sign up").performClick()
        // This requires exactly one signUp action with nothing before it.
        waitUntil(timeoutMillis = 10_000) { actions() == listOf("signUp") }
        waitUntil(timeoutMillis = 5_000) { gone(hasText("Guest")) }
    }

    @Test
    fun registerThroughRegisterScreen() = runComposeUiTest {
        val email = uniqueEmail("register")
        // The photo URL points at the test server, so the returned imageUrl can be compared to it
        // exactly.
        val photo = "${ChatStandInServer.url}/avatar.png"
        setContent { RegisterScreen(registration) }
        onNodeWithTag("registerEmail").performTextInput(email)
        onNodeWithTag("registerPassword").performTextInput("register-pass")
        // This is the password minus its last letter. The button stays disabled until the trailing
        // s is appended, which shows that the mismatch check gates it.
        onNodeWithTag("registerVerifyPassword").performTextInput("register-pas")
        onNodeWithTag("registerName").performTextInput("New Member")
        onNodeWithTag("registerPhotoUrl").performTextInput(photo)
        onNodeWithTag("registerButton").assertIsNotEnabled()
        onNodeWithTag("registerVerifyPassword").performTextInput("s")
        onNodeWithTag("registerButton").assertIsEnabled().performClick()
        waitUntil(timeoutMillis = 10_000) { "result" in actions() }

        val result = message("result")
        assertEquals("0", result.str("result"))
        assertEquals(email, result.str("userInfo", "email"))
        assertEquals("New Member", result.str("userInfo", "name"))
        assertEquals(photo, result.str("userInfo", "profile", "imageUrl"))
        assertEquals("Registration complete", result.str("alertInfo", "title"))
        assertEquals("Sign-up complete. You can now log in.", result.str("alertInfo", "msg"))
        assertEquals(email, serverUserOf(tokens.accessToken!!))
        assertEquals(email, userInfo.loadUserInfo()!!.email)
        // The registerButton leaving the tree shows that the form was hidden after a successful
        // register.
        waitUntil(timeoutMillis = 5_000) { gone(hasTestTag("registerButton")) }
    }

    @Test
    fun backRowAsksTheHostForLogIn() = runComposeUiTest {
        setContent { RegisterScreen(registration) }
        onNodeWithTag("backToLogin").performClick()
        waitUntil(timeoutMillis = 10_000) { actions() == listOf("logIn") }
        // requestFocus comes first because onPreviewKeyEvent only sees keys sent to the focused
        // row.
        onNodeWithTag("backToLogin").requestFocus().performKeyInput { pressKey(Key.Enter) }
        waitUntil(timeoutMillis = 10_000) { actions().size >= 2 }
        // waitForIdle before the exact list check would catch a third, duplicated logIn.
        waitForIdle()
        assertEquals(listOf("logIn", "logIn"), actions())
    }

    @Test
    fun logOutEndsTheServerSessionAndClearsOnlyTheAuthStores() {
        val settings = TestEnv.get<ChatSettings>()
        val before = settings.showTimestamp
        // Set to true here and restored in finally, so the check that log-out keeps non-auth
        // settings does not leak into other tests.
        settings.showTimestamp = true
        try {
            val email = newUser("logout", "logout-pass")
            auth.logIn(email, "logout-pass")
            waitFor("the log-in result") { "hideBusy" in actions() }
            val oldAccess = tokens.accessToken!!
            assertEquals(email, serverUserOf(oldAccess))

            // In this test, loadCurrentUser is what ends the session. Afterwards the server
            // refuses the old token and the local token and user stores are empty.
            runBlocking { auth.loadCurrentUser() }
            assertNull(serverUserOf(oldAccess), "the server refuses the logged-out token")
            assertNull(tokens.accessToken)
            assertNull(tokens.refreshToken)
            assertNull(userInfo.loadUserInfo())
            assertEquals(true, settings.showTimestamp)
        } finally {
            settings.showTimestamp = before
        }
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallRetried() {
        val email = newUser("refresh", "refresh-pass")
        // The previous ttl is saved so that finally restores it, or clears it if it was unset.
        val ttl = System.getProperty("chat.token.ttl")
        // The 1-second lifetime is active only during the log-in, so only this session's token is
        // short-lived.
        System.setProperty("chat.token.ttl", "1")
        try {
            auth.logIn(email, "refresh-pass")
            waitFor("the log-in result") { "hideBusy" in actions() }
        } finally {
            if (ttl == null) System.clearProperty("chat.token.ttl") else System.setProperty("chat.token.ttl", ttl)
        }
        // Index 1 is the action after showBusy, so it must be result.
        assertEquals("result", actions()[1], "log-in with a short-lived token: $sent")
        val oldAccess = tokens.accessToken!!
        val oldRefresh = tokens.refreshToken!!
        // The stand-in refuses a token from exp (whole seconds, rounded down) + 1 s at the latest.
        val exp = Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(oldAccess.split('.')[1])))
            .jsonObject["exp"]!!.jsonPrimitive.long
        // For example, exp = 1000 means waiting until 1,001,000 ms.
        waitFor("the access token to expire") { System.currentTimeMillis() >= (exp + 1) * 1000 }

        val channel = runBlocking { TestEnv.get<ChatApi>().apply { setBaseUrl("main") }.getChannel() }
        // Channel ids take the form channel-<user id>, so a match shows the retried call ran as
        // this user.
        assertEquals("channel-${userInfo.loadUserInfo()!!.id}", channel.data?.id, "getChannel answered $channel")
        // Both tokens must differ from the old ones, so the refresh replaced the refresh token as
        // well as the access token.
        assertNotEquals(oldAccess, tokens.accessToken)
        assertNotEquals(oldRefresh, tokens.refreshToken)
        assertEquals(email, serverUserOf(tokens.accessToken!!))

        // With the stored access token cleared, a refresh still renews the session from the refresh token.
        val stored = BearerTokens(tokens.accessToken!!, tokens.refreshToken!!)
        tokens.accessToken = null
        // The !! fails the test if refreshTokens returns null.
        val renewed = runBlocking { TestEnv.get<TokenRefresher>().refreshTokens(stored) }!!
        assertEquals(email, serverUserOf(renewed.accessToken))
    }
}
