package com.zentano.cma.feature_mywifi.data.model

import serialization.JsonField

/**
 * Defaults are empty strings and channel 0, not null; the property ssid carries the uppercase
 * "SSID" key.
 */
data class WifiInfo(
    @JsonField("SSID")
    val ssid: String? = "",

    @JsonField("autoChannel")
    val autoChannel: String? = "",

    @JsonField("channel")
    val channel: Int? = 0,

    @JsonField("password")
    val password: String? = "",

    @JsonField("securityMode")
    val securityMode: String? = "",

    @JsonField("status")
    val status: String? = ""

)
