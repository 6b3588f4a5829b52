/*
 * Mutable record of an API name, a lastFailed value and a status; defaults are empty or zero.
 */
package com.zentano.cma.core.data.local.model

data class ApiError(
    var apiName: String = "",
    var lastFailed: Long = 0,
    var apiStatus: String = ""
)
