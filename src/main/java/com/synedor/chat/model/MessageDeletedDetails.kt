/*
 * Reads or writes a JSON object whose only field is the deletedMessageId string.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageDeletedDetails(
    @SerialName("deletedMessageId")
    val deletedMessageId: String
)
