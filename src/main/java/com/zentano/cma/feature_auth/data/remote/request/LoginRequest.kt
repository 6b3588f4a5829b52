/*
 * Username and password pair; toFieldMap turns it into form fields.
 */
package com.zentano.cma.feature_auth.data.remote.request

data class LoginRequest(
    val username: String,
    val password: String
)
