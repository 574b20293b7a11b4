/*
 * Decodes a response whose only field is the required string id.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReportMessageResponse(
    @SerialName("id") val id: String
)
