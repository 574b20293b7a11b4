/*
 * Holds a single id string, serialized under the key "id".
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendMessageResponse(
    @SerialName("id")
    val id: String,
)
