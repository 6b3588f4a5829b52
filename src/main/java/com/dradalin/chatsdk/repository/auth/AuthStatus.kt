package com.dradalin.chatsdk.repository.auth

enum class AuthStatus {
    UNAUTHENTICATED,
    AUTHENTICATING,
    AUTHENTICATED
}
