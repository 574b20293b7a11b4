/*
 * Builds the shared test Koin lazily on first use. Before that, it points the prefs file at a new
 * temp directory and the server URL at ChatStandInServer. It then offers typed lookups and a
 * sign-out reset that tests call between runs.
 */
package com.synedor.chat

import com.synedor.chat.di.initKoinForChat
import com.synedor.chat.stubs.ChatStandInServer
import com.synedor.chat.viewmodel.AuthViewModel
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.koin.core.Koin

/**
 * One stand-in server on a free loopback port and one chat Koin for the whole test run, joined as a
 * host joins them: the native layer's setting points at the server before the module starts.
 */
object TestEnv {
    val koin: Koin by lazy {
        // Each run sets a path inside a fresh temp directory.
        System.setProperty("chat.prefs.file", Files.createTempDirectory("chat-prefs").resolve("prefs.json").toString())
        // Port 0 lets the system pick a free port, so url is read only after start returns.
        ChatStandInServer.start(0)
        System.setProperty("chat.server.url", ChatStandInServer.url)
        lateinit var chatKoin: Koin
        // chatKoin is lateinit and is read on the next line, so initKoinForChat must run its
        // callback before it returns.
        initKoinForChat { chatKoin = koin }
        chatKoin
    }

    inline fun <reified T : Any> get(): T = koin.get()

    /**
     * Ends any session a test left (a guest stays "logging in"), so the next log-in starts from a
     * logged-out manager. The manager is internal to the module, so its reset is called by name.
     */
    fun signOut() = runBlocking {
        // Uses reflection by class name, so renaming LoginManager or resetState makes
        // Class.forName or getMethod throw.
        val manager = koin.get<Any>(Class.forName("com.synedor.chat.auth.LoginManager").kotlin)
        manager.javaClass.getMethod("resetState").invoke(manager)
        get<AuthViewModel>().loadCurrentUser()
    }
}
