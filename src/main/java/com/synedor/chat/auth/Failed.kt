package com.synedor.chat.auth

/** Login attempt failed */
internal object Failed : AuthState()
