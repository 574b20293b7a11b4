package com.synedor.chat.auth

/**
 * Authentication state
 *
 * Sealed class representing the current authentication state.
 *
 * State transitions:
 * - loginAsGuest() → [LoggingIn]
 * - resetState() → [LoggedIn]
 * - [LoggedIn] → logout() → [LoggingOut] → [LoggedOut]
 */
internal sealed class AuthState
