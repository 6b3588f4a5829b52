/*
 * Carries an IP check result; every field is required because none has a default.
 */
package com.zentano.cma.feature_myaccount.data.model.xtend

data class IPCheckResponse (
    val gateway: Gateway,
    val homeIp: String,
    val isInHome: Boolean,
    val requestIp: String
    )
