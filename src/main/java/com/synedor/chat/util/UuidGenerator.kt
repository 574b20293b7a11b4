/*
 * Returns a random UUID as its standard hyphenated 36-character string.
 */
package com.synedor.chat.util

import java.util.UUID

object UuidGenerator {
    fun newUuid(): String = UUID.randomUUID().toString()
}
