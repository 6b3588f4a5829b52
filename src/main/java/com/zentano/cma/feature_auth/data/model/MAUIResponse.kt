/*
 * Holds a reduced token reply (token, type and timestamp) extending GenericErrorResponse.
 */
package com.zentano.cma.feature_auth.data.model

import com.zentano.cma.core.data.remote.GenericErrorResponse

data class MAUIResponse(
    val access_token: String? = "",
    val timestamp: String? = "",
    val token_type: String? = ""
) : GenericErrorResponse()
