package com.synedor.chat.auth

/** Initial state - no active login attempt */
internal object Idle : AuthState()
