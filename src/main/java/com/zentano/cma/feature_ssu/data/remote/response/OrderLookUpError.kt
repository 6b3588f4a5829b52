package com.zentano.cma.feature_ssu.data.remote.response

import V6.c_2

/**
 * Both fields default to null, so a no-argument instance is valid.
 */
data class OrderLookUpError(
    @field:c_2("code") var code: String? = null,
    @field:c_2("message") var message: String? = null
)
