package com.zentano.cma.feature_billpay.data.model

import V6.c_2

/**
 * Both fields are nullable and default to null, so either may be absent.
 */
data class MauiTokenError(
    @field:c_2("error")
    var error: String? = null,
    @field:c_2("error_description")
    var errorDescription: String? = null
)
