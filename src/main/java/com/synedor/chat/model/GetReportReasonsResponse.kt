/*
 * Decodes a required "reasons" string list; with no default value, decoding fails when that key is
 * missing.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetReportReasonsResponse(
    @SerialName("reasons")
    val reasons: List<String>
)
