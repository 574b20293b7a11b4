/*
 * Request body with one userId, serialized under the property name.
 */
package com.synedor.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class ChannelByOwnerIdRequest(
    val userId: String
)
