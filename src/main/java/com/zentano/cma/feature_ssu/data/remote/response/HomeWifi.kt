/*
 * Holds a home Wi-Fi name and password; Gson maps key SSID, kotlinx serialization maps ssid.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class HomeWifi(
    @SerializedName("SSID")
    val ssid: String?,
    val password: String?
)
