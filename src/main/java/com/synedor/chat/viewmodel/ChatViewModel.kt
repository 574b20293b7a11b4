/*
 * Holds the Compose state of a live-chat screen and hands network work to separate action, lambda
 * and coroutine classes that receive this view model and write back into its state. setLiveChat
 * tears down any previous chat through unsetLiveChat, points the API client at the new server,
 * then starts the initial load and the chat loader; message polling runs in channelJob until
 * stopChannelObserver cancels it. User actions go through LaunchOnceGuard under one key per
 * action. Failures returned as a Result become an ApiException, which handleError maps to
 * errorMessage. Ban events for the user's own channel set isBanned for permanent bans, and a
 * countdown job plus banEndTime for temporary ones.
 */
package com.synedor.chat.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.synedor.chat.auth.ChatSettings
import com.synedor.chat.auth.TokenStorage
import com.synedor.chat.auth.UserInfoStorage
import com.synedor.chat.di.BaseViewModel
import com.synedor.chat.errors.ApiErrorParser
import com.synedor.chat.model.BanType
import com.synedor.chat.model.Channel
import com.synedor.chat.model.LiveChat
import com.synedor.chat.model.LiveChatMessage
import com.synedor.chat.model.common.ApiException
import com.synedor.chat.remote.ApiRepository
import com.synedor.chat.remote.ChatRepository
import com.synedor.chat.util.LaunchOnceGuard
import io.github.aakira.napier.Napier
import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.Instant
import kotlin.time.toDuration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * chatRepository is internal so the helper classes in this package can reach its api client.
 */
class ChatViewModel(
    internal val chatRepository: ApiRepository,
    private val authRepository: ChatRepository,
    private val tokenStorage: TokenStorage,
    private val userInfoStorage: UserInfoStorage,
    private val settingsStore: ChatSettings
) : BaseViewModel() {
    val liveChatState = mutableStateOf<LiveChat?>(null)
    internal val liveChatServerId = mutableStateOf<String?>(null)
    /**
     * Written only by fetchMyChannel; myChannel exposes it read-only, and handleUserBanned and
     * BlockChannelAction do nothing without it.
     */
    private val _myChannel = mutableStateOf<Channel?>(null)
    val myChannel: State<Channel?> = _myChannel
    /**
     * Internal so helper classes can replace the list; each change assigns a new list so Compose
     * sees it.
     */
    internal val _messages = mutableStateOf<List<LiveChatMessage>>(emptyList())
    val messages: State<List<LiveChatMessage>> = _messages
    val statusMessage = mutableStateOf<String?>(null)
    val errorMessage = mutableStateOf<String?>(null)

    // ——————————————————————————————————————————————————
// 1) 밴 상태 & 카운트다운 타이머 필드
// ——————————————————————————————————————————————————



    val isBanned = mutableStateOf(false)
    val banEndTime = mutableStateOf<String?>(null)  // null -> 정상 상태
    /**
     * Only one countdown runs at a time, because startBanTimer cancels this job before replacing
     * it.
     */
    private var banTimerJob: Job? = null



    // 2) Channel Report 요인
    val reportReasonsState = mutableStateOf<List<String>>(emptyList())
    /**
     * Shared by startMessagePolling and stopChannelObserver; unsetLiveChat cancels it through
     * stopChannelObserver.
     */
    private var channelJob: Job? = null
    // Pending local message id -> its text while sending, then the server's message id
    internal val pendingMessageIds = mutableMapOf<String, Any>()
    // Poll cursor: the lastLiveChatMessageId of the latest poll, sent as the next poll's page token
    internal val lastLiveChatMessageId = mutableStateOf<String?>(null)
    internal val deletingIds = mutableSetOf<String>()
    /**
     * When no setting has been stored yet, timestamps are shown by default.
     */
    private val showTimestampFlow = MutableStateFlow(settingsStore.showTimestamp ?: true)
    val showTimestamp: StateFlow<Boolean> = showTimestampFlow.asStateFlow()



    // live chat   binding   ////


    fun setLiveChat(liveChatServerId: String, liveChatId: String) {
        // 이미 같은 값이면 재호출 스킵

        if (
            this.liveChatServerId.value == liveChatServerId &&
            this.liveChatState.value?.id == liveChatId
        ) return

        // Passing 0 stops the previous chat's poller and ban timer and clears its ids and cursor
        // without logging.
        unsetLiveChat(0)

        // Switched before the loads below are launched, so their requests use the new server.
        chatRepository.api.setBaseUrl(liveChatServerId)

        viewModelScope.launch(Dispatchers.Main) {
            InitialLoadAction(this@ChatViewModel).runSuspend(this)
        }

        Napier.d("setLiveChat: liveChatServerId=$liveChatServerId, liveChatId=$liveChatId", null, "@chat-viewmodel")
        errorMessage.value = null
        // LaunchOnceGuard with the "setLiveChat" key is meant to keep repeated calls from
        // starting overlapping loads.
        LaunchOnceGuard.launchOnce(
            key = "setLiveChat",
            scope = viewModelScope
        ) {
            // Runs alongside InitialLoadAction, both in viewModelScope, so both are cancelled when
            // the view model is cleared.
            LiveChatLoader(
                viewModel = this@ChatViewModel,
                liveChatId = liveChatId,
                liveChatServerId = liveChatServerId
            ).runSuspend(this)
        }
    }


    // reason이 0이면 로그를 남기지 않는다.
    fun unsetLiveChat(reason: Number) {
        // Teardown only happens while a chat is bound; otherwise only statusMessage is reset.
        if (liveChatState.value?.id != null) {
            statusMessage.value = "연결 해제중"
            stopChannelObserver()
            cancelBanTimer()

            liveChatServerId.value = null
            liveChatState.value = null
            // The cursor belongs to the chat being left.
            lastLiveChatMessageId.value = null
        }

        statusMessage.value = null

        // The comparison uses equals on the boxed Number, so only an Int zero stays silent; 0L or
        // 0.0 still logs.
        if (reason != 0) {
            Napier.d("unsetLiveChat.", null, "@chat-viewmodel")
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Passes a non-zero reason so the teardown is logged.
        unsetLiveChat(1)
    }

    fun hasMyChannel(): Boolean {
        return myChannel.value != null
    }

    /**
     * On failure the previous reasons are kept, unlike fetchMyChannel, which clears its value.
     */
    suspend fun fetchReportReasons() {
        try {
            val res = withContext(Dispatchers.IO) {
                FetchReportReasonsLambda(this@ChatViewModel)()
            }
            res.onSuccess {
                reportReasonsState.value = it.reasons
                Napier.d("Fetched report reasons: ${it.reasons}", null, "@chat-viewmodel")
            }

            res.exceptionOrNull()?.let { error ->
                val apiEx = (error as? ApiException) ?: ApiException(message = "Non-Exception throwable occurs")
                handleError(apiEx, "Failed to get report reasons")
                Napier.e("Fetch report reasons error: ${apiEx.message}", null, "@chat-viewmodel")
            }

        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops; only other exceptions
            // become errorMessage.
            throw e
        } catch (e: Exception) {
            errorMessage.value = e.message ?: "Unknown error"

            Napier.e("Fetch report reasons exception: ${errorMessage.value}", null, "@chat-viewmodel")
        }
    }

    suspend fun fetchMyChannel() {
        errorMessage.value = null
        try {
            val res = withContext(Dispatchers.IO) {
                FetchMyChannelLambda(this@ChatViewModel)()
            }
            res.onSuccess {
                _myChannel.value = it
            }
            res.exceptionOrNull()?.let { error ->
                val apiEx = (error as? ApiException) ?: ApiException(message = "Non-Exception throwable occurs")
                handleError(apiEx, "Failed to get my channel")
                // Clearing the channel makes hasMyChannel false and turns off ban handling until a
                // later fetch succeeds.
                _myChannel.value = null
            }

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorMessage.value = e.message ?: "Unknown error"

        }
    }

    fun setShowTimestamp(enabled: Boolean) {
        // Persisted first, so the stored setting and the flow agree for the next view model built
        // from settingsStore.
        settingsStore.showTimestamp = enabled
        showTimestampFlow.value = enabled
    }

    fun handleError(e: ApiException, desc: String) {
        val statusCode = e.status
        // Status is checked before the parser, so a 404 always gets the input message, while a 503
        // falls through to the classifiers.
        if (statusCode in 400..499) {
            errorMessage.value = "Please enter it correctly."
        } else if (ApiErrorParser.isServerError(e)) {
            // Each branch blocks the calling thread until its error string has loaded.
            errorMessage.value = runBlocking {
                LoadServerErrorStringLambda()()
            }
        } else if (ApiErrorParser.isNetworkError(e)) {
            errorMessage.value = runBlocking {
                LoadNetworkErrorStringLambda()()
            }
        } else {
            errorMessage.value = runBlocking {
                LoadErrorStringLambda()()
            }
        }
    }

    fun sendMessage(text: String, reply: String? = null) {
        // Each action uses its own key, so guarding one action does not block another.
        LaunchOnceGuard.launchOnce(
            key = "sendMessage",
            scope = viewModelScope
        ) {
            SendMessageCoroutine(this@ChatViewModel, text, reply)()
        }
    }

    /**
     * 주어진 messageId의 메시지 삭제를 요청한다.
     */
    fun deleteMessage(messageId: String) {
        LaunchOnceGuard.launchOnce(
            key = "deleteMessage",
            scope = viewModelScope
        ) {
            DeleteMessageAction(this@ChatViewModel, messageId)()
        }
    }

    /**
     * [메시지 신고 액션]
     *
     * @param liveChatMessageId 신고 대상 메시지의 식별자
     * @param message       신고 내용
     * @param reason        신고 사유
     * @param onReported    신고 완료 후 콜백
     */
    fun reportMessage(
        liveChatMessageId: String,
        message: String,
        reason: String,
        onReported: () -> Unit
    ) {
        LaunchOnceGuard.launchOnce(
            key = "reportMessage",
            scope = viewModelScope
        ) {
            ReportMessageCoroutine(this@ChatViewModel, liveChatMessageId, message, reason, onReported)()
        }

    }


    fun blockChannel(channelId: String, onBlocked: () -> Unit) {
        LaunchOnceGuard.launchOnce(
            key = "blockChannel",
            scope = viewModelScope
        ) {
            BlockChannelAction(this@ChatViewModel, channelId, onBlocked).invokeWithScope(this)
        }

    }

    // ─────────────────────────────────────────────
    // 4) startBanTimer(endInstant) / cancelBanTimer()
    // ─────────────────────────────────────────────
    private fun startBanTimer(endInstant: Instant) {
        banTimerJob?.cancel()
        // Set before the remaining time is checked, then cleared again below when the end has
        // already passed.
        banEndTime.value = formatInstant(endInstant)

        // 남은 밀리초 계산
        val now = Clock.System.now()
        // A past end time gives 0 instead of a negative delay; an end at 10:00:05 with now at
        // 10:00:00 gives 5000.
        val remainMs = (endInstant.toEpochMilliseconds() - now.toEpochMilliseconds()).coerceAtLeast(0L)
        if (remainMs == 0L) {
            // 이미 지난 밴 종료시간이면 null 처리
            banEndTime.value = null
            return
        }

        // The job is kept so cancelBanTimer or a later ban event can stop this countdown.
        banTimerJob = viewModelScope.launch {
            ClearTimeoutCoroutine(remainMs, this@ChatViewModel)()
        }
    }

    private fun cancelBanTimer() {
        banTimerJob?.cancel()
        banTimerJob = null
        // Clearing the end time ends the countdown display along with the job.
        banEndTime.value = null
    }

    private fun addSeconds(instant: Instant, seconds: Long): Instant =
        instant.plus(seconds.toDuration(DurationUnit.SECONDS))

    private fun isBanActive(now: Instant, bannedAt: Instant, durationSeconds: Long): Boolean {
        // The end is exclusive: bannedAt 12:00:00 with 300 seconds is active until just before
        // 12:05:00.
        return now < addSeconds(bannedAt, durationSeconds)
    }

    internal fun handleUserBanned(message: LiveChatMessage) {
        // Ban events for other channels, or any event before my channel is loaded, are ignored.
        if (myChannel.value == null) return
        if (message.userBannedDetails?.bannedUserDetails?.channelId != myChannel.value?.id) return
        // A NONE event lifts both kinds of ban.
        if (message.userBannedDetails?.banType == BanType.NONE) {
            if (isBanned.value) {
                isBanned.value = false
            }
            if (banEndTime.value != null) cancelBanTimer()
            return
        }

        if (message.userBannedDetails?.banType == BanType.TEMPORARY) {
            // A temporary ban replaces a permanent one, so isBanned tracks only permanent bans.
            if (isBanned.value) {
                isBanned.value = false
            }
            val durationSeconds = message.userBannedDetails?.banDurationSeconds
            // The message's publish time is taken as the ban start; published 12:00:00 with 60
            // seconds at now 12:00:20 starts a 40000 ms timer.
            if (durationSeconds != null && isBanActive(Clock.System.now(), message.publishedAt, durationSeconds)) {
                val endInstant = addSeconds(message.publishedAt, durationSeconds)
                startBanTimer(endInstant)
            } else if (banEndTime.value != null) {
                cancelBanTimer()
            }
            return
        }

        if (message.userBannedDetails?.banType == BanType.PERMANENT) {
            // A permanent ban has no end, so any countdown is dropped below.
            if (!isBanned.value) {
                isBanned.value = true
            }
            if (banEndTime.value != null) cancelBanTimer()
            return
        }
    }

    internal fun handleMessageDeleted(message: LiveChatMessage) {
        // Messages without deletion details are ignored, and a missing id leaves the list
        // unchanged.
        val deletedId = message.messageDeletedDetails?.deletedMessageId ?: return
        _messages.value = _messages.value.filter { it.id != deletedId }
    }


    internal fun startMessagePolling(liveChatId: String) {
        // Cancelling first keeps a single poller, even when polling restarts for another chat.
        channelJob?.cancel()
        channelJob = viewModelScope.launch(Dispatchers.Main) {
            MessagePoller(this@ChatViewModel, liveChatId).runSuspend(this)
        }
    }


    fun stopChannelObserver() {
        channelJob?.cancel()
        channelJob = null
    }
}
