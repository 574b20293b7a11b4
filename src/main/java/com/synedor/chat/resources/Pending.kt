package com.synedor.chat.resources

/**
 * Marker singleton with no state, so any two references are identical.
 */
object Pending
