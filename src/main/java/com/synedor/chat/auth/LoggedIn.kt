package com.synedor.chat.auth

/** User is logged in */
internal object LoggedIn : AuthState()
