/*
 * Checks the chat module's generated Compose string accessors. It finds every accessor by
 * reflection and resolves each one under the English, Korean and Portuguese default locales.
 * Within each language, every text must be non-blank, distinct, and different from any accessor's
 * method name.
 */
package com.synedor.chat.resources

import kotlinx.coroutines.runBlocking
import java.util.Locale
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ChatStringResourcesTest {
    /**
     * A public method of ChatStringResourcesKt counts as an accessor when it takes one argument
     * and returns a StringResource. It is invoked statically with Res.string as its receiver, and
     * the map is keyed by the Java method name, not the resource key.
     */
    private val accessors: Map<String, StringResource> =
        Class.forName("com.synedor.chat.resources.ChatStringResourcesKt").methods
            .filter { it.returnType == StringResource::class.java && it.parameterCount == 1 }
            .associate { it.name to it.invoke(null, Res.string) as StringResource }

    // getString reads the language from the default locale, as on a user's machine.
    private suspend fun text(language: String, resource: StringResource): String {
        val saved = Locale.getDefault()
        Locale.setDefault(Locale.forLanguageTag(language))
        // The finally restores the saved locale even when getString throws, so later lookups keep
        // their language.
        try {
            return getString(resource)
        } finally {
            Locale.setDefault(saved)
        }
    }

    @Test
    fun everyAccessorReadsItsOwnTextInEachLanguage() = runBlocking {
        // This is the exact accessor count, so adding or removing a string must change it.
        assertEquals(60, accessors.size)
        // The duplicate-e-mail message has one key per language, each without a default item.
        val missing = mapOf(
            "en" to setOf("msg_email_already_exists", "msg_email_already_exists_pt"),
            "ko" to setOf("msg_email_already_exists_pt"),
            "pt" to setOf("msg_email_already_exists"),
        )
        for ((language, absent) in missing) {
            // Keys listed for the language are skipped by StringResource.key, so "ko" still
            // resolves msg_email_already_exists.
            val texts = accessors.values.filter { it.key !in absent }.associate { it.key to text(language, it) }
            texts.forEach { (key, text) -> assertTrue(text.isNotBlank() && text !in accessors.keys, "$language $key: '$text'") }
            // The map's size and its set of values differ only when two keys share a text.
            assertEquals(texts.size, texts.values.toSet().size, "$language texts repeat: $texts")
        }
        // Pins exact texts, which the loop above never checks.
        assertEquals("Login failed", text("en", Res.string.login_failed))
        assertEquals("로그인 실패", text("ko", Res.string.login_failed))
        assertEquals("Falha no login", text("pt", Res.string.login_failed))
    }
}
