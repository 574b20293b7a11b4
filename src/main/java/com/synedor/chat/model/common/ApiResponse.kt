package com.synedor.chat.model.common

/**
 * Result of one API call: data on success, error otherwise; status is the HTTP status when there was a response.
 */
data class ApiResponse<T>(
    val status: Int = 0,
    val data: T? = null,
    val error: ApiError? = null,
)
