package com.synedor.chat.auth

/** Logout in progress */
internal object LoggingOut : AuthState()
