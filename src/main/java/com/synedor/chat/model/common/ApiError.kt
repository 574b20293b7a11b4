package com.synedor.chat.model.common

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** Error body with a message and optional extra details. */
@Serializable
data class ApiError(
    val message: String,
    val details: Map<String, JsonElement>? = null,
)
