/*
 * Carries a token reply with access token, expiry, scope, type and timestamp, plus whatever
 * GenericErrorResponse adds.
 */
package com.zentano.cma.feature_auth.data.model

import com.zentano.cma.core.data.remote.GenericErrorResponse

/**
 * Without SerializedName, the JSON keys must match these snake_case property names exactly.
 */
data class LoginResponse(
    val access_token: String? = "",
    val expires_in: Int? = 0,
    val scope: String? = "",
    val timestamp: String? = "",
    val token_type: String? = ""
) : GenericErrorResponse()
