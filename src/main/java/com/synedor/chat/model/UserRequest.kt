/*
 * Serializable payload holding one required, non-null string id under the JSON key "id".
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserRequest(
    @SerialName("id")
    val id: String
)
