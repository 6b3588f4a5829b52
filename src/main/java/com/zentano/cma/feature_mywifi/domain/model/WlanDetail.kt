/*
 * Carries per-band Wi-Fi settings (auto channel, password, security type, SSID) that Gson maps
 * from the JSON keys named in each @SerializedName.
 */
package com.zentano.cma.feature_mywifi.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, a no-arg constructor exists, so Gson leaves missing keys as
 * empty strings while explicit JSON nulls become null.
 */
data class WlanDetail(
    @SerializedName("autoChannel2g")
    val autoChannel2g: String? = "",
    @SerializedName("autoChannel5g")
    val autoChannel5g: String? = "",
    @SerializedName("password_2G")
    val password2g: String? = "",
    @SerializedName("password_5G")
    val password5g: String? = "",
    @SerializedName("securitytype_2G")
    val securityType2g: String? = "",
    @SerializedName("securitytype_5G")
    val securityType5g: String? = "",
    @SerializedName("ssid_2G")
    val ssid2g: String? = "",
    @SerializedName("ssid_5G")
    val ssid5g: String? = ""
)
