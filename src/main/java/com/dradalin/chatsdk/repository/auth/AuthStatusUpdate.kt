package com.dradalin.chatsdk.repository.auth

/**
 * One status/error pair emitted by AuthManager; equal pairs are not emitted twice.
 */
data class AuthStatusUpdate(
    val status: AuthStatus,
    val error: AuthError
)
