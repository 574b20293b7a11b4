/*
 * Serializable wrapper holding one required messageText string.
 */
package com.synedor.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class TextMessageDetails(
    val messageText: String
)
