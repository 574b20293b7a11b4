/*
 * Lists a user's ban state, serialized by kotlinx.serialization as the lowercase strings none,
 * temporary or permanent.
 */
package com.synedor.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BanType {
    @SerialName("none") NONE,
    @SerialName("temporary") TEMPORARY,
    @SerialName("permanent") PERMANENT
}
