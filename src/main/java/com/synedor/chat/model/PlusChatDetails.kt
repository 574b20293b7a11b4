/*
 * Serializable record of an amount, currency, display text, optional comment and integer tier.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent userComment key decodes as empty; all other keys are required.
 */
@Serializable
data class PlusChatDetails(
    @SerialName("amountMicros")
    val amountMicros: Long,
    @SerialName("currency")
    val currency: String,
    @SerialName("amountDisplayString")
    val amountDisplayString: String,
    @SerialName("userComment")
    val userComment: String = "",
    @SerialName("tier")
    val tier: Int
)
