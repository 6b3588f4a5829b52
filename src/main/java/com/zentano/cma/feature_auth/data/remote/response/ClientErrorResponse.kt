package com.zentano.cma.feature_auth.data.remote.response

import V6.c_2

/**
 * Both fields default to null; callers must handle a missing reported or status.
 */
data class ClientErrorResponse (
    @c_2("reported") val reported: Reported? = null,
    @c_2("status") val status: String? = null
)
