package com.synedor.chat.remote

import com.synedor.chat.api.ChatApi
import com.synedor.chat.model.common.ApiException

/**
 * Wraps each ChatApi call in a Result, so callers branch on success or ApiException instead of
 * reading the response envelope. Every method repeats the same mapping, so a change to it must be
 * made in all of them.
 */
class ApiRepository(val api: ChatApi) {

    /**
     * The return type is inferred from the when branches, giving a Result of the data field's
     * type.
     */
    suspend fun fetchAll() = run {
        // There is no try/catch here, so anything the ChatApi call throws leaves this function as
        // an exception, not as Result.failure.
        val response = api.getChannel()
        when {
            // data is checked before error, so a response that carries both is treated as success
            // and its error is dropped.
            response.data != null -> Result.success(response.data)
            // Only this branch passes the response status into ApiException. The fallback for a
            // response with neither field builds one without a code.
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

    suspend fun fetchById(id: String) = run {
        api.getLiveChat(id).let { response ->
            when {
                // Same order as fetchAll: data wins over error, and a response with neither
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
    suspend fun fetchByKeys(
        serviceId: String,
        user: String
    ) = run {
        api.sendMessage(serviceId, user).let { response ->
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
    suspend fun fetchByThreeKeys(
        serviceId: String,
        user: String,
        provider: String
    ) = run {
        api.sendPrivateMessage(serviceId, user, provider).let { response ->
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
     * cursor and token go to pollMessages unchanged, and nothing here checks their values.
     */
    suspend fun fetchPage(
        key: String,
        cursor: Int,
        token: String?
    ) = run {
        api.pollMessages(key, cursor, token).let { response ->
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

    suspend fun postMessage(
        key: String,
        value: String
    ) = run {
        api.deleteMessage(key, value).let { response ->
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

    suspend fun fetchPending() = run {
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

    suspend fun postReply(
        entityId: String,
        messageId: String,
        type: String
    ) = run {
        api.reportMessage(entityId, messageId, type).let { response ->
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

    suspend fun deleteItem(
        messageId: String,
        entityId: String
    ) = run {
        api.blockChannel(messageId, entityId).let { response ->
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
