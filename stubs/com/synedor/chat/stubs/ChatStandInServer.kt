// Stand-in for the auth server and the chat server that the chat module talks to (issue 3): one
// small HTTP server on 127.0.0.1 serving both, keeping its state in memory, seeded from seed.json.
// Settings (system properties):
//   chat.server.port  port to bind (default 8085; 0 = a free port, see ChatStandInServer.port/url)
//   chat.server.seed  seed file path (default: seed.json on the classpath next to this class, else
//                     stubs/com/synedor/chat/stubs/seed.json under the working directory)
//   chat.token.ttl    access token lifetime in seconds (default 3600)
// Each seeded or registered user gets the channel "channel-<userId>". Bans come from moderators
// outside the module: addBan() in-process, or POST /admin/ban {liveChatId, channelId, banType,
// banDurationSeconds} on a manual run. GET /avatar.png serves the placeholder profile image.
package com.synedor.chat.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.synedor.chat.model.BanType
import com.synedor.chat.model.BannedUserDetails
import com.synedor.chat.model.BlockChannelRequest
import com.synedor.chat.model.BlockChannelResponse
import com.synedor.chat.model.Channel
import com.synedor.chat.model.ChannelByOwnerIdRequest
import com.synedor.chat.model.DeleteMessageRequest
import com.synedor.chat.model.DeleteMessageResponse
import com.synedor.chat.model.DeleteUserResponseForZAuth
import com.synedor.chat.model.GetReportReasonsResponse
import com.synedor.chat.model.LiveChat
import com.synedor.chat.model.LiveChatMessage
import com.synedor.chat.model.LiveChatMessageType
import com.synedor.chat.model.LiveChatRequest
import com.synedor.chat.model.LiveChatStatus
import com.synedor.chat.model.LoginRequest
import com.synedor.chat.model.LoginResponseForZAuth
import com.synedor.chat.model.LogoutResponse
import com.synedor.chat.model.MessageDeletedDetails
import com.synedor.chat.model.ParticipantDetails
import com.synedor.chat.model.PollMessagesRequest
import com.synedor.chat.model.PlusChatDetails
import com.synedor.chat.model.PollMessagesResponse
import com.synedor.chat.model.RefreshTokenRequest
import com.synedor.chat.model.RegisterRequestForZAuth
import com.synedor.chat.model.ReportMessageRequest
import com.synedor.chat.model.ReportMessageResponse
import com.synedor.chat.model.SendMessageRequest
import com.synedor.chat.model.SendMessageResponse
import com.synedor.chat.model.SendPrivateMessageRequest
import com.synedor.chat.model.TextMessageDetails
import com.synedor.chat.model.UserBannedDetails
import com.synedor.chat.model.UserResponseForZAuth
import java.io.File
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlin.time.Instant
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

@Serializable
private data class SeedUser(val id: Long, val email: String, val password: String, val displayName: String, val profileImgUrl: String? = null)

@Serializable
private data class SeedMessage(val liveChatId: String, val userId: Long, val text: String, val plusChat: PlusChatDetails? = null)

@Serializable
private data class Seed(
    val users: List<SeedUser>,
    val liveChats: List<LiveChat>,
    val messages: List<SeedMessage> = emptyList(),
    val reportReasons: List<String>,
)

@Serializable
private data class BanRequest(val liveChatId: String, val channelId: String, val banType: BanType, val banDurationSeconds: Long? = null)

/** A refusal: answered with [status] and `{"error": message}`. */
class StandInError(val status: Int, message: String, val bearerChallenge: Boolean = false) : Exception(message)

object ChatStandInServer {
    val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        explicitNulls = false
    }

    private class User(val id: Long, val email: String, val password: String, val displayName: String, val profileImgUrl: String?)
    private class Session(val userId: Long, val accessToken: String, val refreshToken: String, val expiresAt: Instant)
    private class Reply(val status: Int, val contentType: String, val body: ByteArray, val challenge: Boolean = false)
    data class Report(val id: String, val reporterChannelId: String, val liveChatId: String, val liveChatMessageId: String, val reason: String)

    private val lock = Any()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private val random = SecureRandom()
    private val secret = ByteArray(32).also { random.nextBytes(it) }

    private val users = LinkedHashMap<Long, User>()
    private val channels = LinkedHashMap<String, Channel>()
    private val sessionsByAccess = HashMap<String, Session>()
    private val sessionsByRefresh = HashMap<String, Session>()
    private val liveChats = LinkedHashMap<String, LiveChat>()
    private val messages = ArrayList<LiveChatMessage>()
    /** Private messages (and deletions of them): message id -> the channels that may see it. */
    private val audiences = HashMap<String, Set<String>>()
    private val reports = ArrayList<Report>()
    /** block id -> (blocker channel id, blocked channel id) */
    private val blocks = LinkedHashMap<String, Pair<String, String>>()
    /** (live chat id, channel id) -> banned until; null = permanent */
    private val bans = HashMap<Pair<String, String>, Instant?>()
    private var reportReasons: List<String> = emptyList()
    private val counters = HashMap<String, Long>()

    /** The bound port; valid after [start]. */
    val port: Int get() = server?.address?.port ?: error("ChatStandInServer is not started")
    /** Base URL of both the auth and the chat server, e.g. for system property chat.server.url. */
    val url: String get() = "http://127.0.0.1:$port"

    /** Binds 127.0.0.1:[port] (0 = a free port), seeds the state and starts serving; returns the bound port. */
    fun start(port: Int = System.getProperty("chat.server.port")?.toInt() ?: 8085): Int = synchronized(lock) {
        check(server == null) { "ChatStandInServer is already started" }
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { handle(it) }
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "chat-stand-in").apply { isDaemon = true } }
        http.executor = pool
        server = http
        executor = pool
        reset()
        http.start()
        http.address.port
    }

    fun stop() = synchronized(lock) {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    /** Drops all state and loads the seed again. */
    fun reset(): Unit = synchronized(lock) {
        listOf(users, channels, sessionsByAccess, sessionsByRefresh, liveChats, audiences, blocks, bans).forEach { it.clear() }
        messages.clear()
        reports.clear()
        counters.clear()
        val seed = json.decodeFromString<Seed>(readFile("seed.json").decodeToString())
        seed.users.forEach { addUser(User(it.id, it.email, it.password, it.displayName, it.profileImgUrl)) }
        seed.liveChats.forEach { liveChats[it.id] = it }
        seed.messages.forEach { m ->
            val chat = liveChat(m.liveChatId)
            val author = channelOf(users[m.userId] ?: error("Seed user ${m.userId} missing"))
            // A plus chat is paid for outside the module, so it only comes from the seed.
            if (m.plusChat == null) storeText(chat, author, m.text, null) else store(LiveChatMessage(
                id = newId("msg"), type = LiveChatMessageType.PLUS_CHAT, liveChatId = chat.id, authorChannelId = author.id,
                publishedAt = Clock.System.now(), hasDisplayContent = true, displayMessage = m.text,
                plusChatDetails = m.plusChat, authorDetails = participant(author, chat),
            ))
        }
        reportReasons = seed.reportReasons
    }

    /** Stored reports, for tests. */
    fun reports(): List<Report> = synchronized(lock) { reports.toList() }

    /**
     * A moderator's ban: adds a userBannedEvent authored by the chat owner's channel. TEMPORARY
     * times the channel out for [durationSeconds], PERMANENT bans it, NONE lifts a ban; send then
     * refuses a banned or timed-out channel.
     */
    fun addBan(liveChatId: String, channelId: String, banType: BanType, durationSeconds: Long? = null): LiveChatMessage = synchronized(lock) {
        val chat = liveChat(liveChatId)
        val banned = channels[channelId] ?: throw StandInError(404, "Channel not found")
        val key = chat.id to banned.id
        when (banType) {
            BanType.NONE -> bans.remove(key)
            BanType.PERMANENT -> bans[key] = null
            BanType.TEMPORARY -> {
                if (durationSeconds == null || durationSeconds <= 0) throw StandInError(422, "A temporary ban needs banDurationSeconds > 0")
                bans[key] = Clock.System.now() + durationSeconds.seconds
            }
        }
        val owner = channels[chat.channelId] ?: throw StandInError(404, "The live chat's owner channel not found")
        val text = when (banType) {
            BanType.NONE -> "${banned.displayName} is no longer banned"
            BanType.TEMPORARY -> "${banned.displayName} has been timed out for $durationSeconds seconds"
            BanType.PERMANENT -> "${banned.displayName} has been banned"
        }
        store(LiveChatMessage(
            id = newId("msg"), type = LiveChatMessageType.USER_BANNED, liveChatId = chat.id,
            authorChannelId = owner.id, publishedAt = Clock.System.now(), hasDisplayContent = true, displayMessage = text,
            userBannedDetails = UserBannedDetails(
                BannedUserDetails(banned.id, banned.customUrl, banned.displayName, banned.profileImageUrl),
                banType, durationSeconds.takeIf { banType == BanType.TEMPORARY },
            ),
            authorDetails = participant(owner, chat),
        ))
    }

    // ---- HTTP ----

    private fun handle(ex: HttpExchange) {
        val reply = try {
            route(ex)
        } catch (e: StandInError) {
            errorReply(e.status, e.message ?: "Error", e.bearerChallenge)
        } catch (e: SerializationException) {
            errorReply(400, "Malformed request body: ${e.message}")
        } catch (e: IllegalArgumentException) {
            errorReply(400, e.message ?: "Bad request")
        } catch (e: Exception) {
            errorReply(500, e.toString())
        }
        ex.responseHeaders.add("Content-Type", reply.contentType)
        if (reply.challenge) ex.responseHeaders.add("WWW-Authenticate", "Bearer")
        ex.sendResponseHeaders(reply.status, reply.body.size.toLong())
        ex.responseBody.use { it.write(reply.body) }
    }

    private fun errorReply(status: Int, message: String, challenge: Boolean = false) =
        Reply(status, "application/json", buildJsonObject { put("error", message) }.toString().toByteArray(), challenge)

    private inline fun <reified T> ok(value: T) = Reply(200, "application/json", json.encodeToString(value).toByteArray())

    private fun route(ex: HttpExchange): Reply {
        val path = ex.requestURI.path
        if (path == "/avatar.png" && ex.requestMethod == "GET") return Reply(200, "image/png", readFile("avatar.png"))
        if (ex.requestMethod != "POST") throw StandInError(405, "Method ${ex.requestMethod} not allowed")
        val body = ex.requestBody.readBytes().decodeToString().ifBlank { "{}" }
        val apiId = ex.requestHeaders.getFirst("api-id")
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }
        fun unknown(): Nothing = throw StandInError(400, "Unknown api-id '$apiId' for $path")
        return synchronized(lock) {
            when (path) {
                "/api/user/register" -> ok(register(json.decodeFromString<RegisterRequestForZAuth>(body)))
                "/api/user/login" -> ok(login(json.decodeFromString<LoginRequest>(body)))
                "/api/user/info" -> authUser(token).let { ok(UserResponseForZAuth(it.id, it.email, it.displayName, it.profileImgUrl)) }
                "/api/user/logout" -> ok(logout(token))
                "/api/user/delete" -> ok(deleteUser(authUser(token)))
                "/api/user/token" -> ok(refresh(json.decodeFromString<RefreshTokenRequest>(body)))
                "/api/channel" -> when (apiId) {
                    "get_channel_by_ownerid" -> {
                        authUser(token)
                        val req = json.decodeFromString<ChannelByOwnerIdRequest>(body)
                        ok(channels.values.firstOrNull { it.ownerId == req.userId } ?: throw StandInError(404, "Channel not found"))
                    }
                    else -> unknown()
                }
                "/api/livechat" -> when (apiId) {
                    "get_live_chat" -> {
                        token?.let { authUser(it) }
                        ok(liveChat(json.decodeFromString<LiveChatRequest>(body).liveChatId))
                    }
                    else -> unknown()
                }
                "/api/livechatmessage" -> when (apiId) {
                    "send_message" -> ok(send(channelOf(authUser(token)), body))
                    "poll_message" -> ok(poll(token?.let { channelOf(authUser(it)) }, json.decodeFromString<PollMessagesRequest>(body)))
                    "delete_message" -> ok(delete(channelOf(authUser(token)), json.decodeFromString<DeleteMessageRequest>(body)))
                    else -> unknown()
                }
                "/api/livechatreport" -> when (apiId) {
                    "get_message_report_reasons" -> ok(GetReportReasonsResponse(reportReasons))
                    "add_message_report" -> ok(report(channelOf(authUser(token)), json.decodeFromString<ReportMessageRequest>(body)))
                    else -> unknown()
                }
                "/api/channelblock" -> when (apiId) {
                    "add_channel_block" -> ok(block(channelOf(authUser(token)), json.decodeFromString<BlockChannelRequest>(body)))
                    else -> unknown()
                }
                "/admin/ban" -> json.decodeFromString<BanRequest>(body).let { ok(addBan(it.liveChatId, it.channelId, it.banType, it.banDurationSeconds)) }
                else -> throw StandInError(404, "Not found: $path")
            }
        }
    }

    private fun readFile(name: String): ByteArray {
        if (name == "seed.json") System.getProperty("chat.server.seed")?.let { return File(it).readBytes() }
        javaClass.getResourceAsStream(name)?.use { return it.readBytes() }
        return File("stubs/com/synedor/chat/stubs/$name").readBytes()
    }

    // ---- auth ----

    private fun addUser(user: User) {
        users[user.id] = user
        val id = "channel-${user.id}"
        channels[id] = Channel(
            id = id, ownerId = user.id.toString(), publishedAt = Clock.System.now(), title = user.displayName,
            customUrl = "@" + user.email.substringBefore('@'), displayName = user.displayName,
            profileImageUrl = user.profileImgUrl ?: "$url/avatar.png",
        )
    }

    private fun register(req: RegisterRequestForZAuth): LoginResponseForZAuth {
        val email = req.email.trim()
        if (!Regex("[^@\\s]+@[^@\\s]+").matches(email)) throw StandInError(422, "The email must be a valid email address.")
        if (req.password.isEmpty()) throw StandInError(422, "The password field is required.")
        if (req.displayName.isBlank()) throw StandInError(422, "The display name field is required.")
        if (users.values.any { it.email.equals(email, ignoreCase = true) }) throw StandInError(422, "The email has already been taken")
        val user = User((users.keys.maxOrNull() ?: 0) + 1, email, req.password, req.displayName.trim(), req.profileImgUrl?.takeIf { it.isNotBlank() })
        addUser(user)
        return issue(user)
    }

    private fun login(req: LoginRequest): LoginResponseForZAuth {
        val user = users.values.firstOrNull { it.email.equals(req.email.trim(), ignoreCase = true) && it.password == req.password }
            ?: throw StandInError(401, "Invalid email or password")
        return issue(user)
    }

    private fun logout(token: String?): LogoutResponse {
        authUser(token)
        sessionsByAccess.remove(token)?.let { sessionsByRefresh.remove(it.refreshToken) }
        return LogoutResponse("Successfully logged out")
    }

    private fun deleteUser(user: User): DeleteUserResponseForZAuth {
        users.remove(user.id)
        channels.values.removeAll { it.ownerId == user.id.toString() }
        sessionsByAccess.values.removeAll { it.userId == user.id }
        sessionsByRefresh.values.removeAll { it.userId == user.id }
        return DeleteUserResponseForZAuth("User deleted")
    }

    private fun refresh(req: RefreshTokenRequest): LoginResponseForZAuth {
        val session = sessionsByRefresh.remove(req.refreshToken) ?: throw StandInError(401, "Invalid refresh token")
        sessionsByAccess.remove(session.accessToken)
        val user = users[session.userId] ?: throw StandInError(401, "User no longer exists")
        return issue(user)
    }

    private fun b64(bytes: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    /** A new session: an HS256-signed JWT access token carrying userId, email and exp, and a random refresh token. */
    private fun issue(user: User): LoginResponseForZAuth {
        val now = Clock.System.now()
        val exp = now + (System.getProperty("chat.token.ttl")?.toLong() ?: 3600).seconds
        val header = b64("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = b64(buildJsonObject {
            put("sub", user.id.toString())
            put("jti", newId("jwt"))
            put("userId", user.id)
            put("email", user.email)
            put("displayName", user.displayName)
            user.profileImgUrl?.let { put("profileImgUrl", it) }
            put("iat", now.epochSeconds)
            put("exp", exp.epochSeconds)
        }.toString().toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }
        val access = "$header.$payload.${b64(mac.doFinal("$header.$payload".toByteArray()))}"
        val refresh = b64(ByteArray(32).also { random.nextBytes(it) })
        val session = Session(user.id, access, refresh, exp)
        sessionsByAccess[access] = session
        sessionsByRefresh[refresh] = session
        return LoginResponseForZAuth(access, refresh)
    }

    /** The user of a valid, unexpired access token; otherwise 401 with a Bearer challenge. */
    private fun authUser(token: String?): User {
        if (token == null) throw StandInError(401, "Missing access token", bearerChallenge = true)
        val session = sessionsByAccess[token] ?: throw StandInError(401, "Invalid access token", bearerChallenge = true)
        if (Clock.System.now() >= session.expiresAt) throw StandInError(401, "Access token expired", bearerChallenge = true)
        return users[session.userId] ?: throw StandInError(401, "User no longer exists", bearerChallenge = true)
    }

    // ---- chat ----

    private fun newId(prefix: String) = "$prefix-${counters.merge(prefix, 1L, Long::plus)}"

    private fun channelOf(user: User): Channel =
        channels.values.firstOrNull { it.ownerId == user.id.toString() } ?: throw StandInError(404, "The user has no channel")

    private fun liveChat(id: String): LiveChat = liveChats[id] ?: throw StandInError(404, "Live chat not found")

    private fun participant(channel: Channel, chat: LiveChat) = ParticipantDetails(
        channelId = channel.id, channelUrl = channel.customUrl, displayName = channel.displayName,
        profileImageUrl = channel.profileImageUrl, isChatOwner = channel.id == chat.channelId,
        isChatModerator = channel.id == chat.channelId,
    )

    private fun store(message: LiveChatMessage): LiveChatMessage = message.also { messages += it }

    private fun storeText(chat: LiveChat, author: Channel, text: String, recipient: Channel?): LiveChatMessage {
        val message = store(LiveChatMessage(
            id = newId("msg"), type = LiveChatMessageType.TEXT, liveChatId = chat.id, authorChannelId = author.id,
            publishedAt = Clock.System.now(), hasDisplayContent = true, displayMessage = text,
            textMessageDetails = TextMessageDetails(text), authorDetails = participant(author, chat),
            recipientDetails = recipient?.let { participant(it, chat) },
        ))
        if (recipient != null) audiences[message.id] = setOf(author.id, recipient.id)
        return message
    }

    private fun send(caller: Channel, body: String): SendMessageResponse {
        val req = json.decodeFromString<SendMessageRequest>(body)
        val chat = liveChat(req.liveChatId)
        if (chat.status != LiveChatStatus.OPEN) throw StandInError(409, "The live chat is not open")
        val key = chat.id to caller.id
        if (bans.containsKey(key)) {
            val until = bans[key] ?: throw StandInError(403, "You are banned from this live chat")
            if (Clock.System.now() < until) throw StandInError(403, "You are timed out until $until")
            bans.remove(key)
        }
        if (req.message.isBlank()) throw StandInError(422, "The message field is required.")
        val recipient = when (req.type) {
            "public" -> null
            "private" -> {
                if (!chat.settings.allowPrivateMessages) throw StandInError(403, "Private messages are not allowed in this live chat")
                val to = json.decodeFromString<SendPrivateMessageRequest>(body).recipientChannelId
                channels[to] ?: throw StandInError(404, "Recipient channel not found")
            }
            else -> throw StandInError(422, "Unknown message type '${req.type}'")
        }
        return SendMessageResponse(storeText(chat, caller, req.message, recipient).id)
    }

    private fun visible(message: LiveChatMessage, caller: Channel?): Boolean {
        audiences[message.id]?.let { if (caller == null || caller.id !in it) return false }
        val blocked = caller != null && message.type == LiveChatMessageType.TEXT &&
            blocks.values.any { it.first == caller.id && it.second == message.authorChannelId }
        return !blocked
    }

    private fun poll(caller: Channel?, req: PollMessagesRequest): PollMessagesResponse {
        val chat = liveChat(req.liveChatId)
        val inChat = messages.filter { it.liveChatId == chat.id }
        var cursor = req.lastLiveChatMessageId?.takeIf { it.isNotEmpty() }
        val start = cursor?.let { id ->
            inChat.indexOfFirst { it.id == id }.takeIf { it >= 0 }?.plus(1)
                ?: throw StandInError(400, "Unknown lastLiveChatMessageId '$id'")
        } ?: 0
        val limit = req.limit.coerceAtLeast(1)
        val out = ArrayList<LiveChatMessage>()
        for (message in inChat.drop(start)) {
            if (out.size >= limit) break
            cursor = message.id
            if (visible(message, caller) && inChat.none { it.messageDeletedDetails?.deletedMessageId == message.id }) out += message
        }
        return PollMessagesResponse(out, cursor)
    }

    private fun delete(caller: Channel, req: DeleteMessageRequest): DeleteMessageResponse {
        val chat = liveChat(req.liveChatId)
        val target = messages.firstOrNull { it.id == req.liveChatMessageId && it.liveChatId == chat.id && it.type == LiveChatMessageType.TEXT }
            ?.takeIf { visible(it, caller) } ?: throw StandInError(404, "Message not found")
        if (caller.id != target.authorChannelId && caller.id != chat.channelId) throw StandInError(403, "You can only delete your own messages")
        if (messages.any { it.messageDeletedDetails?.deletedMessageId == target.id }) throw StandInError(409, "The message is already deleted")
        val event = store(LiveChatMessage(
            id = newId("msg"), type = LiveChatMessageType.MESSAGE_DELETED, liveChatId = chat.id, authorChannelId = caller.id,
            publishedAt = Clock.System.now(), messageDeletedDetails = MessageDeletedDetails(target.id),
            authorDetails = participant(caller, chat),
        ))
        audiences[target.id]?.let { audiences[event.id] = it }
        // The module drops the message with the answered id from its list at once.
        return DeleteMessageResponse(target.id)
    }

    private fun report(caller: Channel, req: ReportMessageRequest): ReportMessageResponse {
        val chat = liveChat(req.liveChatId)
        messages.firstOrNull { it.id == req.liveChatMessageId && it.liveChatId == chat.id }?.takeIf { visible(it, caller) }
            ?: throw StandInError(404, "Message not found")
        if (req.reason !in reportReasons) throw StandInError(422, "Unknown report reason '${req.reason}'")
        return ReportMessageResponse(Report(newId("report"), caller.id, chat.id, req.liveChatMessageId, req.reason).also { reports += it }.id)
    }

    private fun block(caller: Channel, req: BlockChannelRequest): BlockChannelResponse {
        if (req.blockerChannelId != caller.id) throw StandInError(403, "You can only block from your own channel")
        if (req.blockedChannelId !in channels) throw StandInError(404, "Channel not found")
        if (req.blockedChannelId == caller.id) throw StandInError(422, "You cannot block your own channel")
        val pair = caller.id to req.blockedChannelId
        val id = blocks.entries.firstOrNull { it.value == pair }?.key ?: newId("block").also { blocks[it] = pair }
        return BlockChannelResponse(id)
    }
}

/** Manual run: `mvn -q exec:java -Dexec.mainClass=com.synedor.chat.stubs.ChatStandInServerKt` (-Dchat.server.port=...). */
fun main() {
    ChatStandInServer.start()
    val url = ChatStandInServer.url
    println("Chat stand-in server (auth + chat) on $url; seeded accounts: host@chat.test/host-pass, viewer@chat.test/viewer-pass; live chat live-1")
    println("Ban: curl -X POST $url/admin/ban -d '{\"liveChatId\":\"live-1\",\"channelId\":\"channel-2\",\"banType\":\"temporary\",\"banDurationSeconds\":60}'")
    Thread.currentThread().join()
}
