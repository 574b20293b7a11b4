package com.synedor.chat.stubs

import com.synedor.chat.TestEnv
import com.synedor.chat.api.ChatApi
import com.synedor.chat.api.ChatApiClient
import com.synedor.chat.auth.TokenStorage
import com.synedor.chat.model.UserProfile
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ChatStandInServerTest {
    @Test
    fun moduleClientsGetAnswersComputedFromTheirInput() = runBlocking {
        val auth = TestEnv.get<ChatApiClient>()
        val email = "stand-in-${System.nanoTime()}@chat.test"
        val registered = auth.register(email, "password-1", "Fallback", UserProfile("Stand In", null)).data!!
        val user = auth.getUser(registered.id, registered.tokens!!.accessToken).data!!
        assertEquals(registered.id to email, user.id to user.email)
        assertEquals("Stand In", user.name)

        TestEnv.get<TokenStorage>().reset()
        TestEnv.get<TokenStorage>().accessToken = registered.tokens!!.accessToken
        val chat = TestEnv.get<ChatApi>().apply { setBaseUrl("main") }
        val sent = chat.sendMessage("live-1", "hello from $email").data!!
        val polled = chat.pollMessages("live-1", 100, null).data!!
        val message = polled.messages!!.single { it.id == sent.id }
        assertEquals("hello from $email", message.displayMessage)
        assertEquals("channel-${registered.id}", message.authorChannelId)
        assertTrue(polled.lastLiveChatMessageId == sent.id)
        TestEnv.get<TokenStorage>().reset()
    }
}
