/*
 * Declares no members, and its private constructor blocks outside instantiation.
 */
package com.synedor.chat.auth

internal class ConstructorGuard private constructor()
