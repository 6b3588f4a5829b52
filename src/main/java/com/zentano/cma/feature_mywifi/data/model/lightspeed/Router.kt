package com.zentano.cma.feature_mywifi.data.model.lightspeed

import V6.c_2

/**
 * Both fields default to null, so callers must treat absence as null.
 */
data class Router(
    @c_2("error") val error: Int? = null,
    @c_2("isconnected") val isConnected: Boolean? = null,
)
