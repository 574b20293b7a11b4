package com.synedor.chat.resources

/**
 * Receivers of the resource accessors, as in Compose's generated Res class.
 */
object Res {
    /**
     * Marker singleton with no state, so any two references are identical.
     */
    object string
}
