package com.synedor.chat.auth

/** User is logged out (after explicit logout action) */
internal object LoggedOut : AuthState()
