/*
 * Gson maps the JSON key "5G Home" into an optional home Wi-Fi value.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class WifiCredentials(
    @SerializedName("5G Home")
    val homeWifi: HomeWifi?
)
