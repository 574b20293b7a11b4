/*
 * Live-chat settings payload; an absent allowPrivateMessages field decodes as false.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LiveChatSettings(
    @SerialName("allowPrivateMessages")
    val allowPrivateMessages: Boolean = false
)
