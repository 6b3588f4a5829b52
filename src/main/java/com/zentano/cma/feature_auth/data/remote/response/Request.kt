package com.zentano.cma.feature_auth.data.remote.response

import V6.c_2

/**
 * body and timestamp are kept as raw strings; nothing here parses them.
 */
data class Request (
    @c_2("id") val id: String? = null,
    @c_2("body") val body: String? = null,
    @c_2("url") val url: String? = null,
    @c_2("timestamp") val timestamp: String? = null
)
