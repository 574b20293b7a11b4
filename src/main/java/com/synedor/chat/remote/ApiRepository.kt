/*
 * Turns each ChatApi call into a Kotlin Result, so callers get either the payload or an
 * ApiException and never the raw response envelope. Every method follows the same path: it awaits
 * one suspend call on api, and a non-null data becomes a success. Otherwise a non-null error
 * becomes a failure that carries the response status plus the error's message and details, and a
 * response with neither becomes a failure with a fixed message. The only state is the api
 * reference, and no method depends on another having run first. Exceptions thrown by the api calls
 * are not caught here and reach the caller unchanged.
 */
package com.synedor.chat.remote

import com.synedor.chat.api.ChatApi
import com.synedor.chat.model.common.ApiException

/**
 * api is a public val, so callers can also reach ChatApi directly and skip the Result wrapping.
 */
class ApiRepository(val api: ChatApi) {

    /**
     * run without a receiver just evaluates the block, so the function returns whatever the when
     * expression yields, a Result typed by the data field.
     */
    suspend fun getChannel() = run {
        val response = api.getChannel()
        when {
            // data is checked before error, so a response carrying both, such as data set and
            // error set, still yields success and the error is dropped.
            response.data != null -> Result.success(response.data)
            // status comes from the response envelope, while message and details come from the
            // nested error object.
            response.error != null -> Result.failure(
                ApiException(
                    status = response.status,
                    message = response.error.message,
                    details = response.error.details
                )
            )

            else -> Result.failure(ApiException(message = "No data or error in response"))
        }
    }

    /**
     * liveChatId goes to getLiveChat unchanged and is not checked here.
     */
    suspend fun getLiveChat(liveChatId: String) = run {
        api.getLiveChat(liveChatId).let { response ->
            when {
                // Same order as getChannel: data wins over error, and a response with neither
                // becomes a failure with the fixed message.
                response.data != null -> Result.success(response.data)
                response.error != null -> Result.failure(
                    ApiException(
                        status = response.status,
                        message = response.error.message,
                        details = response.error.details
                    )
                )

                else -> Result.failure(ApiException(message = "No data or error in response"))
            }
        }
    }
    suspend fun sendMessage(
        liveChatId: String,
        message: String
    ) = run {
        // The Result type follows whatever data type sendMessage returns, so a send succeeds as
        // soon as that field is non-null.
        api.sendMessage(liveChatId, message).let { response ->
            when {
                response.data != null -> Result.success(response.data)
                response.error != null -> Result.failure(
                    ApiException(
                        status = response.status,
                        message = response.error.message,
                        details = response.error.details
                    ))

                else -> Result.failure(
                    ApiException(message = "No data or error in response")
                )
            }
        }
    }
    suspend fun sendPrivateMessage(
        liveChatId: String,
        message: String,
        recipientChannelId: String
    ) = run {
        // recipientChannelId is passed through as given, and the same data, error, fallback order
        // decides the Result.
        api.sendPrivateMessage(liveChatId, message, recipientChannelId).let { response ->
            when {
                response.data != null -> Result.success(response.data)
                response.error != null -> Result.failure(
                    ApiException(
                        status = response.status,
                        message = response.error.message,
                        details = response.error.details
                    )
                )

                else -> Result.failure(
                    ApiException(message = "No data or error in response")
                )
            }
        }
    }

    /**
     * limit and lastLiveChatMessageId go to pollMessages unchanged, and nothing here checks their values.
     */
    suspend fun pollMessages(
        liveChatId: String,
        limit: Int,
        lastLiveChatMessageId: String?
    ) = run {
        // A null lastLiveChatMessageId is handed to pollMessages as null, and whatever that call
        // then does with it is decided there.
        api.pollMessages(liveChatId, limit, lastLiveChatMessageId).let { response ->
            when {
                response.data != null -> Result.success(response.data)
                response.error != null -> Result.failure(
                    ApiException(
                        status = response.status,
                        message = response.error.message,
                        details = response.error.details
                    )
                )

                else -> Result.failure(
                    ApiException(message = "No data or error in response")
                )
            }
        }
    }

    suspend fun deleteMessage(
        liveChatId: String,
        messageId: String
    ) = run {
        // A delete counts as successful only when data is non-null, so an empty envelope becomes
        // the fixed-message failure rather than a success.
        api.deleteMessage(liveChatId, messageId).let { response ->
            when {
                response.data != null -> Result.success(response.data)
                response.error != null -> Result.failure(
                    ApiException(
                        status = response.status,
                        message = response.error.message,
                        details = response.error.details
                    )
                )

                else -> Result.failure(
                    ApiException(message = "No data or error in response")
                )
            }
        }
    }

    suspend fun getReportReasons() = run {
        // getReportReasons takes no arguments and maps its response the same way as getChannel.
        api.getReportReasons().let { response ->
            when {
                response.data != null -> Result.success(response.data)
                response.error != null -> Result.failure(
                    ApiException(
                        status = response.status,
                        message = response.error.message,
                        details = response.error.details
                    )
                )

                else -> Result.failure(
                    ApiException(message = "No data or error in response")
                )
            }
        }
    }

    suspend fun reportMessage(
        liveChatId: String,
        messageId: String,
        reason: String
    ) = run {
        // reason is forwarded as a plain String and is not compared with the values from
        // getReportReasons.
        api.reportMessage(liveChatId, messageId, reason).let { response ->
            when {
                response.data != null -> Result.success(response.data)
                response.error != null -> Result.failure(
                    ApiException(
                        status = response.status,
                        message = response.error.message,
                        details = response.error.details
                    )
                )

                else -> Result.failure(
                    ApiException(message = "No data or error in response")
                )
            }
        }
    }

    suspend fun blockChannel(
        channelId: String,
        blockedChannelId: String
    ) = run {
        // channelId and blockedChannelId are passed in that order, and the response maps to a
        // Result with the same rules as every other method.
        api.blockChannel(channelId, blockedChannelId).let { response ->
            when {
                response.data != null -> Result.success(response.data)
                response.error != null -> Result.failure(
                    ApiException(
                        status = response.status,
                        message = response.error.message,
                        details = response.error.details
                    )
                )

                else -> Result.failure(
                    ApiException(message = "No data or error in response")
                )
            }
        }
    }
}
