/*
 * Serializable id with a role list that defaults to empty when absent.
 */
package com.synedor.chat.util

import kotlinx.serialization.Serializable

@Serializable
data class SubPayload(
    val id: String,
    val roles: List<String> = emptyList(),
)
