/*
 * Holds one set of Wi-Fi settings as a Gson-mapped data class whose fields default to empty
 * strings or 0.
 */
package com.zentano.cma.feature_mywifi.data.model

import com.google.gson.annotations.SerializedName

data class WifiInfo(
    @SerializedName("SSID")
    val ssid: String? = "",

    @SerializedName("autoChannel")
    val autoChannel: String? = "",

    @SerializedName("channel")
    val channel: Int? = 0,

    @SerializedName("password")
    val password: String? = "",

    @SerializedName("securityMode")
    val securityMode: String? = "",

    @SerializedName("status")
    val status: String? = ""

)
