/*
 * Converts a LoginRequest into a password-grant field map.
 */
package com.zentano.cma.feature_auth.data.remote.request

fun LoginRequest.toFieldMap(): Map<String, String> {

    // grant_type is always password; the credentials pass through unchanged.
    return mapOf(
        "grant_type" to "password",
        "username" to username,
        "password" to password,
    )
}
