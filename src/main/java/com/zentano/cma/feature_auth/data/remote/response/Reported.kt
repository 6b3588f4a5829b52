package com.zentano.cma.feature_auth.data.remote.response

import V6.c_2

/**
 * Nests the failing request and its error; any part may be null.
 */
data class Reported (
    @c_2("request") val request: Request? = null,
    @c_2("screen") val screen: String? = null,
    @c_2("section") val section: String? = null,
    @c_2("error") val error: Error? = null
)
