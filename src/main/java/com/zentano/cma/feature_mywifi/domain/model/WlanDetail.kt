package com.zentano.cma.feature_mywifi.domain.model

import V6.c_2

/**
 * Every field defaults to an empty string but stays nullable, so an explicit null can still arrive
 * and readers must handle it.
 */
data class WlanDetail(
    @c_2("autoChannel2g")
    val autoChannel2g: String? = "",
    @c_2("autoChannel5g")
    val autoChannel5g: String? = "",
    @c_2("password_2G")
    val password2g: String? = "",
    @c_2("password_5G")
    val password5g: String? = "",
    @c_2("securitytype_2G")
    val securityType2g: String? = "",
    @c_2("securitytype_5G")
    val securityType5g: String? = "",
    @c_2("ssid_2G")
    val ssid2g: String? = "",
    @c_2("ssid_5G")
    val ssid5g: String? = ""
)
