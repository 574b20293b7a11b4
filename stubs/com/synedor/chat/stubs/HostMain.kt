// Stand-in for the host app that loads the chat module: a desktop window that starts the module,
// shows its screens and answers the JSON messages that its view models send.
package com.synedor.chat.stubs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import com.synedor.chat.di.initKoinForChat
import com.synedor.chat.livechat.LiveChatScreen
import com.synedor.chat.livechat.LoginScreen
import com.synedor.chat.livechat.RegisterScreen
import com.synedor.chat.viewmodel.AuthViewModel
import com.synedor.chat.viewmodel.ChatViewModel
import com.synedor.chat.viewmodel.RegistrationViewModel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.Koin

private enum class HostScreen { LogIn, SignUp, Chat }

private fun JsonObject.text(key: String) = this[key]?.jsonPrimitive?.content.orEmpty()

/**
 * Arguments: the chat server id and the live chat id (else -Dchat.host.server, -Dchat.host.livechat).
 * The module finds the servers through NativeUtils (-Dchat.server.url, loopback by default).
 */
fun main(args: Array<String>) {
    val serverId = args.getOrNull(0) ?: System.getProperty("chat.host.server", "main")
    val liveChatId = args.getOrNull(1) ?: System.getProperty("chat.host.livechat", "live-1")
    lateinit var koin: Koin
    initKoinForChat { koin = this.koin }
    val auth: AuthViewModel = koin.get()
    val registration: RegistrationViewModel = koin.get()
    val chat: ChatViewModel = koin.get()

    application {
        var screen by remember { mutableStateOf(HostScreen.LogIn) }
        var alert by remember { mutableStateOf<JsonObject?>(null) }
        var busy by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val sink: (String) -> Unit = { message ->
            val msg = Json.parseToJsonElement(message).jsonObject
            when (msg.text("action")) {
                "showBusy" -> busy = true
                "hideBusy" -> busy = false
                "showAlert" -> alert = msg["alertInfo"]?.jsonObject
                "result" -> {
                    msg["alertInfo"]?.let { alert = it.jsonObject }
                    screen = HostScreen.Chat
                }
                "signUp" -> {
                    registration.formVisible = true
                    screen = HostScreen.SignUp
                }
                "logIn" -> {
                    auth.isBusy = true
                    screen = HostScreen.LogIn
                }
            }
        }
        auth.messageSink = sink
        registration.messageSink = sink
        auth.onSuccess = { screen = HostScreen.Chat }

        Window(onCloseRequest = ::exitApplication, title = "Chat host") {
            MaterialTheme {
                Box(Modifier.fillMaxSize()) {
                    when (screen) {
                        HostScreen.LogIn -> LoginScreen(auth)
                        HostScreen.SignUp -> RegisterScreen(registration)
                        HostScreen.Chat -> Column {
                            Button(onClick = {
                                scope.launch {
                                    auth.loadCurrentUser()
                                    auth.isBusy = true
                                    screen = HostScreen.LogIn
                                }
                            }) { Text("Log out") }
                            LiveChatScreen(serverId, liveChatId, chat)
                        }
                    }
                    if (busy) CircularProgressIndicator(Modifier.align(Alignment.Center))
                }
                alert?.let { info ->
                    AlertDialog(
                        onDismissRequest = { alert = null },
                        title = { Text(info.text("title")) },
                        text = { Text(info.text("msg")) },
                        confirmButton = { Button(onClick = { alert = null }) { Text("OK") } },
                    )
                }
            }
        }
    }
}
