/*
 * Wraps a set of live-chat HTTP calls, each a POST sent through ApiClient.postRequest, that fetch
 * the user's channel and a livechat, send public or private messages, poll and delete messages,
 * list report reasons, report a message and block a channel. Each public suspend method builds the
 * URL from the shared baseUrl, fills headers and body through a private build* helper, reads the
 * trimmed body text and folds the outcome into an ApiResponse. A 200 with a body is decoded with
 * the shared lenient json instance, while other statuses and thrown exceptions become an ApiError.
 * setBaseUrl must run with a known serviceId before any request, or every URL starts from an empty
 * base.
 */
package com.synedor.chat.api

import com.synedor.chat.ChatEndpoints
import com.synedor.chat.errors.ApiErrorParser
import com.synedor.chat.auth.TokenStorage
import com.synedor.chat.auth.UserInfoStorage
import com.synedor.chat.model.BlockChannelRequest
import com.synedor.chat.model.BlockChannelResponse
import com.synedor.chat.model.Channel
import com.synedor.chat.model.ChannelByOwnerIdRequest
import com.synedor.chat.model.DeleteMessageRequest
import com.synedor.chat.model.DeleteMessageResponse
import com.synedor.chat.model.GetReportReasonsResponse
import com.synedor.chat.model.LiveChat
import com.synedor.chat.model.LiveChatRequest
import com.synedor.chat.model.PollMessagesRequest
import com.synedor.chat.model.PollMessagesResponse
import com.synedor.chat.model.ReportMessageRequest
import com.synedor.chat.model.ReportMessageResponse
import com.synedor.chat.model.SendMessageRequest
import com.synedor.chat.model.SendMessageResponse
import com.synedor.chat.model.SendPrivateMessageRequest
import com.synedor.chat.model.common.ApiError
import com.synedor.chat.model.common.ApiResponse
import com.synedor.chat.network.ApiClient
import com.synedor.chat.network.ClientParams
import io.github.aakira.napier.Napier
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * API for live chat
 */
class ChatApi(
    private val clientFactory: ChatApiClient,
    private val tokenProvider: TokenStorage,
    private val userProvider: UserInfoStorage
) {
    /**
     * Starts empty and is replaced only by setBaseUrl, so a request made before that call goes to
     * a path such as "/api/channel" with no host in front.
     */
    private var baseUrl: String = ""

    /**
     * Called once per request rather than cached, so every call hands the token storage to the
     * factory again at the moment it is sent.
     */
    private fun createClientConfig(): ClientParams {
        return clientFactory.createRequestOptions(tokenProvider)
    }

    /**
     * One shared decoder for every response; the builder lambda runs once, at construction, and
     * delegates its settings to configureJson.
     */
    private val json = Json {
        configureJson(this)
    }

    /**
     * Set the base URL for API requests based on the provided serviceId
     * @param serviceId The service identifier
     */
    fun setBaseUrl(serviceId: String) {
        // The lookup result is used only if non-empty, so an unknown serviceId leaves the earlier
        // base URL, or the empty initial one, in place.
        val serviceUrl = ChatEndpoints.getServiceBaseUrl(serviceId)
        if (serviceUrl.isNotEmpty()) {
            baseUrl = serviceUrl
        }
    }

    /**
     * Get channel information by user ID
     */
    suspend fun getChannel(): ApiResponse<Channel> {
        // The token is read before the request is built, so a refresh that lands while the request
        // is in flight does not change the header already captured here.
        val token = tokenProvider.accessToken
        // With no stored user info, or no id on it, an empty userId is still sent rather than
        // skipping the request.
        val userId = userProvider.loadUserInfo()?.id ?: ""
        // Used only for the log line and as the fallback error text when a non-200 reply has an
        // empty body.
        val errorMessage = "Failed to get channel by user id"

        try {
            // The lambda runs with the HttpRequestBuilder as its receiver, which is why this is
            // passed straight into the helper that sets headers and body.
            val response = ApiClient.postRequest("$baseUrl/api/channel", createClientConfig()) {
                buildGetChannelRequest(token, userId, this)
            }

            // Trimming lets a body of only whitespace count as empty and lets " null\n" match the
            // literal check below.
            val responseText = response.bodyAsText().trim()
            
            // Only exactly 200 is a success; for example a 204 with an empty body takes the else
            // branch and yields an error whose text is "Failed to get channel by user id".
            return if (response.status == HttpStatusCode.OK) {
                // A literal JSON null is kept away from the decoder because the Channel serializer
                // expects an object, so a 200 carrying "null" gives status 200 with null data
                // instead of an exception.
                if (responseText.isNotEmpty() && responseText != "null") {
                    val data = json.decodeFromString(Channel.serializer(), responseText)
                    ApiResponse(response.status.value, data)
                } else {
                    // Empty response is treated as a valid response with null data
                    ApiResponse(response.status.value, null)
                }
            } else {
                // The full body is logged next to the status so a failed call can be diagnosed
                // from the log alone.
                Napier.e(
                    tag = "@chat-api",
                    message = "response.status=${response.status}, errorMessage=$errorMessage, body=$responseText"
                )
                // The status code is kept, and the fallback handed to the parser is the raw body
                // when there is one, else the fixed errorMessage.
                ApiResponse(
                    response.status.value,
                    error = ApiErrorParser.parseApiError(
                        responseText, 
                        responseText.ifEmpty { errorMessage }, 
                        json
                    )
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            // This branch must stay ahead of the IOException one, since a Ktor timeout is itself
            // an IOException and would otherwise be reported as a network error.
            Napier.e(
                tag = "@chat-api",
                message = "Timeout error: ${e.message}"
            )
            // No status code is passed here, so the response carries whatever default ApiResponse
            // gives it.
            return ApiResponse(error = ApiError("Timeout error: ${e.message}", null))
        } catch (e: ResponseException) {
            // Reached only if the client is set up to throw for failed statuses; otherwise a
            // non-200 reply goes through the else branch above with no exception.
            Napier.e(
                tag = "@chat-api",
                message = "Server error: ${e.response.status.value} - ${e.message}"
            )
            // Unlike the timeout and network branches, this one keeps the HTTP status taken from
            // the response inside the exception.
            return ApiResponse(
                e.response.status.value,
                error = ApiError("Server error: ${e.response.status.value} - ${e.message}", null)
            )
        } catch (e: IOException) {
            // Covers connection and read failures that are neither timeouts nor status errors; no
            // status code is recorded.
            Napier.e(
                tag = "@chat-api",
                message = "Network error: ${e.message}"
            )
            return ApiResponse(error = ApiError("Network error: ${e.message}", null))
        } catch (e: CancellationException) {
            // Rethrown before the catch-all so that coroutine cancellation propagates to the
            // caller instead of being turned into an error response.
            throw e
        } catch (e: Exception) {
            // This overload takes message, throwable and tag by position, so only this branch logs
            // the stack trace along with the text.
            Napier.e(
                "Unknown error: ${e::class.simpleName} - ${e.message}",
                e,
                "@chat-api"
            )
            // The exception's class name is put into the text so that decode failures and other
            // unexpected errors can be told apart.
            return ApiResponse(
                error = ApiError("Unknown error: ${e::class.simpleName} - ${e.message}", null)
            )
        }
    }

    /**
     * Get livechat information by ID
     */
    suspend fun getLiveChat(livechatId: String): ApiResponse<LiveChat> {
        // Same flow as getChannel, but the token is read inside the request builder, not captured
        // beforehand.
        val errorMessage = "Failed to get livechat by id"

        try {
            // The livechat id goes in the JSON body; the path stays fixed for every livechat.
            val response = ApiClient.postRequest("$baseUrl/api/livechat", createClientConfig()) {
                buildGetLiveChatRequest(livechatId, this)
            }

            // The reply is trimmed here for the same reason as in getChannel, so the empty and
            // "null" checks below see clean text.
            val responseText = response.bodyAsText().trim()
            
            // For example, a 200 with body "null" gives status 200 and null data, while a 404 with
            // an empty body gives status 404 and the text "Failed to get livechat by id" as the
            // parser fallback.
            return if (response.status == HttpStatusCode.OK) {
                if (responseText.isNotEmpty() && responseText != "null") {
                    val data = json.decodeFromString(LiveChat.serializer(), responseText)
                    ApiResponse(response.status.value, data)
                } else {
                    // Empty response is treated as a valid response with null data
                    ApiResponse(response.status.value, null)
                }
            } else {
                Napier.e(
                    tag = "@chat-api",
                    message = "response.status=${response.status}, errorMessage=$errorMessage, body=$responseText"
                )
                // Status code and parsed error travel together, so a caller can branch on either.
                ApiResponse(
                    response.status.value,
                    error = ApiErrorParser.parseApiError(
                        responseText, 
                        responseText.ifEmpty { errorMessage }, 
                        json
                    )
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            // Kept ahead of the IOException branch so that a timeout keeps its own label.
            Napier.e(
                tag = "@chat-api",
                message = "Timeout error: ${e.message}"
            )
            return ApiResponse(error = ApiError("Timeout error: ${e.message}", null))
        } catch (e: ResponseException) {
            Napier.e(
                tag = "@chat-api",
                message = "Server error: ${e.response.status.value} - ${e.message}"
            )
            return ApiResponse(
                e.response.status.value,
                error = ApiError("Server error: ${e.response.status.value} - ${e.message}", null)
            )
        } catch (e: IOException) {
            Napier.e(
                tag = "@chat-api",
                message = "Network error: ${e.message}"
            )
            return ApiResponse(error = ApiError("Network error: ${e.message}", null))
        } catch (e: CancellationException) {
            // Must stay above the generic Exception catch, which would otherwise swallow
            // cancellation.
            throw e
        } catch (e: Exception) {
            Napier.e(
                "Unknown error: ${e::class.simpleName} - ${e.message}",
                e,
                "@chat-api"
            )
            return ApiResponse(
                error = ApiError("Unknown error: ${e::class.simpleName} - ${e.message}", null)
            )
        }
    }

    /**
     * Configure JSON serialization with specific options for API compatibility
     */
    private fun configureJson(builder: JsonBuilder) {
        // Lets response models declare only the fields they read; extra keys the server adds do
        // not break decoding.
        builder.ignoreUnknownKeys = true
        // Relaxes strict JSON parsing, so slightly malformed replies still decode.
        builder.isLenient = true
    }

    /**
     * Build the request for getting channel information
     */
    private fun buildGetChannelRequest(token: String?, userId: String, requestBuilder: HttpRequestBuilder) {
        // Applies content type, auth and routing headers and the body to the builder that
        // postRequest passes in.
        requestBuilder.apply {
            contentType(ContentType.Application.Json)
            // The header is set unconditionally with the token captured by the caller, whereas the
            // livechat and poll builders add it only when a token exists.
            header("Authorization", "Bearer $token")
            // Every call in this class selects its server operation through this api-id header,
            // and several of them share the same path.
            header("api-id", "get_channel_by_ownerid")
            // Sends the stored user's id, or the empty fallback from getChannel, as the owner to
            // look up.
            setBody(ChannelByOwnerIdRequest(userId = userId))
        }
    }

    /**
     * Build the request for getting livechat information
     */
    private fun buildGetLiveChatRequest(livechatId: String, requestBuilder: HttpRequestBuilder) {
        requestBuilder.apply {
            contentType(ContentType.Application.Json)
            // The token is fetched again here at build time instead of being passed in by the
            // caller.
            val userToken = tokenProvider.accessToken
            // With a null token the Authorization header is left off entirely, and the request is
            // still sent.
            userToken?.let {
                header("Authorization", "Bearer $it")
            }
            // The operation name that tells the server this POST is a livechat lookup.
            header("api-id", "get_live_chat")
            setBody(LiveChatRequest(liveChatId = livechatId))
        }
    }

    /**
     * Send a message to a livechat
     */
    suspend fun sendMessage(livechatId: String, message: String): ApiResponse<SendMessageResponse> {
        // Captured once before building, like getChannel, and handed to the builder.
        val token = tokenProvider.accessToken
        // Only the livechat id is logged at debug level; the message text is left out of the log.
        Napier.d(
            tag = "@chat-api",
            message = "Sending message to livechat ${livechatId}"
        )
        val type = "public" // Always use "public" for sending messages
        val errorMessage = "Failed to send message"

        try {
            // Send, private send, poll and delete all POST to this same path and differ only in
            // api-id and body.
            val response = ApiClient.postRequest("$baseUrl/api/livechatmessage", createClientConfig()) {
                buildSendMessageRequest(token, livechatId, message, type, this)
            }

            val responseText = response.bodyAsText().trim()
            
            return if (response.status == HttpStatusCode.OK) {
                if (responseText.isNotEmpty() && responseText != "null") {
                    // The reply is decoded as SendMessageResponse, the same type used for private
                    // sends.
                    val data = json.decodeFromString(SendMessageResponse.serializer(), responseText)
                    ApiResponse(response.status.value, data)
                } else {
                    // Empty response is treated as a valid response with null data
                    ApiResponse(response.status.value, null)
                }
            } else {
                Napier.e(
                    tag = "@chat-api",
                    message = "response.status=${response.status}, errorMessage=$errorMessage, body=$responseText"
                )
                ApiResponse(
                    response.status.value,
                    error = ApiErrorParser.parseApiError(
                        responseText, 
                        responseText.ifEmpty { errorMessage }, 
                        json
                    )
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            val errorMsg = "Timeout error: ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        } catch (e: ResponseException) {
            // Built once, so the log line and the returned ApiError carry the same text and
            // status.
            val errorMsg = "Server error: ${e.response.status.value} - ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(
                e.response.status.value,
                error = ApiError(errorMsg, null)
            )
        } catch (e: IOException) {
            val errorMsg = "Network error: ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        } catch (e: CancellationException) {
            // Rethrowing here keeps a cancelled send from showing up as an "Unknown error"
            // response.
            throw e
        } catch (e: Exception) {
            // The text is built once, so the same string goes to Napier.e and into the returned
            // ApiError.
            val errorMsg = "Unknown error: ${e::class.simpleName} - ${e.message}"
            Napier.e(
                errorMsg,
                e,
                "@chat-api"
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        }
    }

    /**
     * Build the request for sending a message
     */
    private fun buildSendMessageRequest(token: String?, livechatId: String, message: String, type: String, requestBuilder: HttpRequestBuilder) {
        requestBuilder.apply {
            contentType(ContentType.Application.Json)
            // The token given by sendMessage is used as is, with no null check.
            header("Authorization", "Bearer $token")
            // Public and private sends share this operation name; the body is what tells them
            // apart.
            header("api-id", "send_message")
            // type carries the fixed "public" value chosen by sendMessage.
            setBody(SendMessageRequest(liveChatId = livechatId, message = message, type = type))
        }
    }

    /**
     * Send a private message to a livechat
     */
    suspend fun sendPrivateMessage(livechatId: String, message: String, recipientChannelId: String): ApiResponse<SendMessageResponse> {
        // Captured before the request, as in sendMessage, so both send paths authorize the same
        // way.
        val token = tokenProvider.accessToken
        Napier.d(
            tag = "@chat-api",
            message = "Sending private message to livechat ${livechatId} with recipientChannelId: ${recipientChannelId}"
        )
        // The only difference in request data from sendMessage is this type and the recipient
        // channel id.
        val type = "private" // Type is private for private messages
        val errorMessage = "Failed to send message"

        try {
            // Same path and operation as a public send, so a server-side change to send_message
            // affects both methods.
            val response = ApiClient.postRequest("$baseUrl/api/livechatmessage", createClientConfig()) {
                buildSendPrivateMessageRequest(token, livechatId, message, type, recipientChannelId, this)
            }

            val responseText = response.bodyAsText().trim()
            
            return if (response.status == HttpStatusCode.OK) {
                if (responseText.isNotEmpty() && responseText != "null") {
                    // Decoded with the same response type as a public send, so callers can handle
                    // both replies alike.
                    val data = json.decodeFromString(SendMessageResponse.serializer(), responseText)
                    ApiResponse(response.status.value, data)
                } else {
                    // Empty response is treated as a valid response with null data
                    ApiResponse(response.status.value, null)
                }
            } else {
                Napier.e(
                    tag = "@chat-api",
                    message = "response.status=${response.status}, errorMessage=$errorMessage, body=$responseText"
                )
                ApiResponse(
                    response.status.value,
                    error = ApiErrorParser.parseApiError(
                        responseText, 
                        responseText.ifEmpty { errorMessage }, 
                        json
                    )
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            val errorMsg = "Timeout error: ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        } catch (e: ResponseException) {
            val errorMsg = "Server error: ${e.response.status.value} - ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(
                e.response.status.value,
                error = ApiError(errorMsg, null)
            )
        } catch (e: IOException) {
            val errorMsg = "Network error: ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The catch-all logs the stack trace and returns the same text in the ApiError.
            val errorMsg = "Unknown error: ${e::class.simpleName} - ${e.message}"
            Napier.e(
                errorMsg,
                e,
                "@chat-api"
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        }
    }

    /**
     * Build the request for sending a private message
     */
    private fun buildSendPrivateMessageRequest(token: String?, livechatId: String, message: String, type: String, recipientChannelId: String, requestBuilder: HttpRequestBuilder) {
        requestBuilder.apply {
            contentType(ContentType.Application.Json)
            header("Authorization", "Bearer $token")
            // Same api-id as the public send, so only the body tells the two kinds apart.
            header("api-id", "send_message")
            // Adds recipientChannelId to the fields a public send carries, with type set to
            // "private".
            setBody(SendPrivateMessageRequest(liveChatId = livechatId, message = message, type = type, recipientChannelId = recipientChannelId))
        }
    }

    /**
     * Poll messages with pagination support
     */
    suspend fun pollMessages(livechatId: String, pageSize: Int, cursor: String?): ApiResponse<PollMessagesResponse> {
        // pageSize and cursor go straight into the body; no range check is made on pageSize here.
        val errorMessage = "Failed to poll messages"

        try {
            // Shares the message path with send and delete; the poll_message api-id set in the
            // builder selects paging.
            val response = ApiClient.postRequest("$baseUrl/api/livechatmessage", createClientConfig()) {
                buildPollMessagesRequest(livechatId, pageSize, cursor, this)
            }

            val responseText = response.bodyAsText().trim()
            
            return if (response.status == HttpStatusCode.OK) {
                // An empty or "null" reply on 200 gives null data, which a caller must handle
                // apart from an empty page.
                if (responseText.isNotEmpty() && responseText != "null") {
                    val data = json.decodeFromString(PollMessagesResponse.serializer(), responseText)
                    ApiResponse(response.status.value, data)
                } else {
                    // Empty response is treated as a valid response with null data
                    ApiResponse(response.status.value, null)
                }
            } else {
                Napier.e(
                    tag = "@chat-api",
                    message = "response.status=${response.status}, errorMessage=$errorMessage, body=$responseText"
                )
                ApiResponse(
                    response.status.value,
                    error = ApiErrorParser.parseApiError(
                        responseText, 
                        responseText.ifEmpty { errorMessage }, 
                        json
                    )
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            val errorMsg = "Timeout error: ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        } catch (e: ResponseException) {
            // Keeps the server's status so that a caller polling in a loop can react to specific
            // codes.
            val errorMsg = "Server error: ${e.response.status.value} - ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(
                e.response.status.value,
                error = ApiError(errorMsg, null)
            )
        } catch (e: IOException) {
            val errorMsg = "Network error: ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val errorMsg = "Unknown error: ${e::class.simpleName} - ${e.message}"
            Napier.e(
                errorMsg,
                e,
                "@chat-api"
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        }
    }

    /**
     * Delete a message by ID
     * @param livechatId LiveChat ID
     * @param messageId Message ID to delete
     * @return Response with deletion result
     */
    suspend fun deleteMessage(livechatId: String, messageId: String): ApiResponse<DeleteMessageResponse> {
        // Same flow as the other calls; only the path, api-id and result type differ.
        val errorMessage = "Failed to delete message"

        try {
            // Both the livechat id and the message id go in the body, which the builder maps to
            // liveChatMessageId.
            val response = ApiClient.postRequest("$baseUrl/api/livechatmessage", createClientConfig()) {
                buildDeleteMessageRequest(livechatId, messageId, this)
            }

            val responseText = response.bodyAsText().trim()
            
            return if (response.status == HttpStatusCode.OK) {
                if (responseText.isNotEmpty() && responseText != "null") {
                    val data = json.decodeFromString(DeleteMessageResponse.serializer(), responseText)
                    ApiResponse(response.status.value, data)
                } else {
                    // A 200 with no body still counts as a success, with null data.
                    ApiResponse(response.status.value, null)
                }
            } else {
                Napier.e(
                    tag = "@chat-api",
                    message = "response.status=${response.status}, errorMessage=$errorMessage, body=$responseText"
                )
                ApiResponse(
                    response.status.value,
                    error = ApiErrorParser.parseApiError(
                        responseText, 
                        responseText.ifEmpty { errorMessage }, 
                        json
                    )
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            val errorMsg = "Timeout error: ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        } catch (e: ResponseException) {
            // The status from the thrown response is kept so a caller can tell a refusal from a
            // missing message.
            val errorMsg = "Server error: ${e.response.status.value} - ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(
                e.response.status.value,
                error = ApiError(errorMsg, null)
            )
        } catch (e: IOException) {
            val errorMsg = "Network error: ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val errorMsg = "Unknown error: ${e::class.simpleName} - ${e.message}"
            Napier.e(
                errorMsg,
                e,
                "@chat-api"
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        }
    }

    /**
     * Get report reasons
     * @return Response with report reasons
     */
    suspend fun getReportReasons(): ApiResponse<GetReportReasonsResponse> {
        // Takes no arguments; the request carries only the content type and api-id set by its
        // builder.
        val errorMessage = "Failed to get report reasons"

        try {
            // Report reasons and message reports share this path and are told apart by api-id.
            val response = ApiClient.postRequest("$baseUrl/api/livechatreport", createClientConfig()) {
                buildGetReportReasonsRequest(this)
            }

            val responseText = response.bodyAsText().trim()
            
            return if (response.status == HttpStatusCode.OK) {
                if (responseText.isNotEmpty() && responseText != "null") {
                    val data = json.decodeFromString(GetReportReasonsResponse.serializer(), responseText)
                    ApiResponse(response.status.value, data)
                } else {
                    // A 200 with an empty body gives null data rather than an empty list of
                    // reasons.
                    ApiResponse(response.status.value, null)
                }
            } else {
                Napier.e(
                    tag = "@chat-api",
                    message = "response.status=${response.status}, errorMessage=$errorMessage, body=$responseText"
                )
                ApiResponse(
                    response.status.value,
                    error = ApiErrorParser.parseApiError(
                        responseText, 
                        responseText.ifEmpty { errorMessage }, 
                        json
                    )
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            val errorMsg = "Timeout error: ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        } catch (e: ResponseException) {
            val errorMsg = "Server error: ${e.response.status.value} - ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(
                e.response.status.value,
                error = ApiError(errorMsg, null)
            )
        } catch (e: IOException) {
            val errorMsg = "Network error: ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val errorMsg = "Unknown error: ${e::class.simpleName} - ${e.message}"
            Napier.e(
                errorMsg,
                e,
                "@chat-api"
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        }
    }

    /**
     * Report a message
     * @param livechatId Live chat ID
     * @param messageId Message ID
     * @param reason Report reason
     * @return Response with report result
     */
    suspend fun reportMessage(livechatId: String, messageId: String, reason: String): ApiResponse<ReportMessageResponse> {
        // reason is sent as given; nothing here checks it against the list from getReportReasons.
        val errorMessage = "Failed to report message"

        try {
            // Same path as getReportReasons; the add_message_report api-id selects the report
            // action.
            val response = ApiClient.postRequest("$baseUrl/api/livechatreport", createClientConfig()) {
                buildReportMessageRequest(livechatId, messageId, reason, this)
            }

            val responseText = response.bodyAsText().trim()
            
            return if (response.status == HttpStatusCode.OK) {
                if (responseText.isNotEmpty() && responseText != "null") {
                    // Decoded only on a 200 with a non-empty body that is not "null".
                    val data = json.decodeFromString(ReportMessageResponse.serializer(), responseText)
                    ApiResponse(response.status.value, data)
                } else {
                    ApiResponse(response.status.value, null)
                }
            } else {
                Napier.e(
                    tag = "@chat-api",
                    message = "response.status=${response.status}, errorMessage=$errorMessage, body=$responseText"
                )
                ApiResponse(
                    response.status.value,
                    error = ApiErrorParser.parseApiError(
                        responseText, 
                        responseText.ifEmpty { errorMessage }, 
                        json
                    )
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            val errorMsg = "Timeout error: ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        } catch (e: ResponseException) {
            val errorMsg = "Server error: ${e.response.status.value} - ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(
                e.response.status.value,
                error = ApiError(errorMsg, null)
            )
        } catch (e: IOException) {
            val errorMsg = "Network error: ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val errorMsg = "Unknown error: ${e::class.simpleName} - ${e.message}"
            Napier.e(
                errorMsg,
                e,
                "@chat-api"
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        }
    }

    /**
     * Block a channel
     * @return Response with block result
     */
    suspend fun blockChannel(channelId: String, blockedChannelId: String): ApiResponse<BlockChannelResponse> {
        // channelId is the blocker and blockedChannelId the target, mapped in that order by
        // buildBlockChannelRequest.
        val errorMessage = "Failed to block channel"

        try {
            // The only call that uses this path.
            val response = ApiClient.postRequest("$baseUrl/api/channelblock", createClientConfig()) {
                buildBlockChannelRequest(channelId, blockedChannelId, this)
            }

            val responseText = response.bodyAsText().trim()
            
            return if (response.status == HttpStatusCode.OK) {
                if (responseText.isNotEmpty() && responseText != "null") {
                    // As elsewhere, decoding runs only on a 200 whose trimmed body is neither
                    // empty nor "null".
                    val data = json.decodeFromString(BlockChannelResponse.serializer(), responseText)
                    ApiResponse(response.status.value, data)
                } else {
                    // Empty response is treated as a valid response with null data
                    ApiResponse(response.status.value, null)
                }
            } else {
                Napier.e(
                    tag = "@chat-api",
                    message = "response.status=${response.status}, errorMessage=$errorMessage, body=$responseText"
                )
                ApiResponse(
                    response.status.value,
                    error = ApiErrorParser.parseApiError(
                        responseText, 
                        responseText.ifEmpty { errorMessage }, 
                        json
                    )
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            val errorMsg = "Timeout error: ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        } catch (e: ResponseException) {
            val errorMsg = "Server error: ${e.response.status.value} - ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(
                e.response.status.value,
                error = ApiError(errorMsg, null)
            )
        } catch (e: IOException) {
            val errorMsg = "Network error: ${e.message}"
            Napier.e(
                tag = "@chat-api",
                message = errorMsg
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        } catch (e: CancellationException) {
            // Rethrown so that cancelling a block request stops the coroutine instead of returning
            // an error.
            throw e
        } catch (e: Exception) {
            val errorMsg = "Unknown error: ${e::class.simpleName} - ${e.message}"
            Napier.e(
                errorMsg,
                e,
                "@chat-api"
            )
            return ApiResponse(error = ApiError(errorMsg, null))
        }
    }

    /**
     * Build the request for polling messages
     */
    private fun buildPollMessagesRequest(livechatId: String, pageSize: Int, cursor: String?, requestBuilder: HttpRequestBuilder) {
        requestBuilder.apply {
            contentType(ContentType.Application.Json)
            // Read at build time, like buildGetLiveChatRequest, so each poll uses the token
            // current when it is sent.
            val userToken = tokenProvider.accessToken
            userToken?.let {
                header("Authorization", "Bearer $it")
            }
            // Selects paging on the shared message path.
            header("api-id", "poll_message")
            // pageSize becomes limit and cursor becomes lastLiveChatMessageId; a null cursor is
            // passed through unchanged, and the caller supplies a message id from an earlier page
            // to move on.
            setBody(PollMessagesRequest(liveChatId = livechatId, limit = pageSize, lastLiveChatMessageId = cursor))
        }
    }

    /**
     * Build the request for deleting a message
     */
    private fun buildDeleteMessageRequest(livechatId: String, messageId: String, requestBuilder: HttpRequestBuilder) {
        requestBuilder.apply {
            contentType(ContentType.Application.Json)
            // The token is read inline and put in the header with no null check, unlike the poll
            // builder.
            header("Authorization", "Bearer ${tokenProvider.accessToken}")
            // Selects deletion on the shared message path.
            header("api-id", "delete_message")
            // messageId is sent under the name liveChatMessageId, next to the livechat it belongs
            // to.
            setBody(DeleteMessageRequest(liveChatId = livechatId, liveChatMessageId = messageId))
        }
    }

    /**
     * Build the request for getting report reasons
     */
    private fun buildGetReportReasonsRequest(requestBuilder: HttpRequestBuilder) {
        // Sets no Authorization header and no body; the api-id alone selects the reasons lookup.
        requestBuilder.apply {
            contentType(ContentType.Application.Json)
            header("api-id", "get_message_report_reasons")
        }
    }

    /**
     * Build the request for reporting a message
     */
    private fun buildReportMessageRequest(livechatId: String, messageId: String, reason: String, requestBuilder: HttpRequestBuilder) {
        requestBuilder.apply {
            contentType(ContentType.Application.Json)
            // Same inline token read as the delete builder; the header is always present.
            header("Authorization", "Bearer ${tokenProvider.accessToken}")
            // Selects the report action on the shared report path.
            header("api-id", "add_message_report")
            // The message is identified by livechat id plus message id, together with the chosen
            // reason.
            setBody(ReportMessageRequest(liveChatId = livechatId, liveChatMessageId = messageId, reason = reason))
        }
    }

    /**
     * Build the request for blocking a channel
     */
    private fun buildBlockChannelRequest(channelId: String, blockedChannelId: String, requestBuilder: HttpRequestBuilder) {
        requestBuilder.apply {
            contentType(ContentType.Application.Json)
            // The token is read at build time and the header is always added.
            header("Authorization", "Bearer ${tokenProvider.accessToken}")
            // The only operation sent to the channel block path.
            header("api-id", "add_channel_block")
            // The caller's channelId is sent as blockerChannelId, so swapping the two arguments
            // reverses who blocks whom.
            setBody(BlockChannelRequest(blockerChannelId = channelId, blockedChannelId = blockedChannelId))
        }
    }
}
