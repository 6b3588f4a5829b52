package com.dradalin.chatsdk.repository.auth

/**
 * Why the last authentication failed; NO_ERROR after a success.
 */
enum class AuthError {
    NO_ERROR,
    ERROR_WITH_RETRY,
    TOKEN_EXPIRED_ERROR,
    IDENTIFIED_TOKEN_NOT_FOUND_ERROR,
    ANONYMOUS_TOKEN_NOT_FOUND_ERROR,
    AUTH_INVALID
}
