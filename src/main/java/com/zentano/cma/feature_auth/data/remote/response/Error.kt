package com.zentano.cma.feature_auth.data.remote.response

import V6.c_2

/**
 * Named Error, so in this package it takes precedence over kotlin.Error; all fields optional.
 */
data class Error (
    @c_2("code") val code: String? = null,
    @c_2("uimessage") val uimessage: String? = null,
    @c_2("timestamp") val timestamp: String? = null
)
