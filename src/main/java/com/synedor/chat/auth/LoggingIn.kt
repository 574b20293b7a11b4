package com.synedor.chat.auth

/** Login in progress */
internal object LoggingIn : AuthState()
