/*
 * Serializable registration reply with an id and tokens that may be null.
 */
package com.synedor.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class RegisterResponse(val id:String, val tokens: Tokens?)
