/*
 * Describes one device's pause state as parsed from JSON: its MAC, type, who paused it and whether
 * it is paused.
 */
package com.zentano.cma.feature_mywifi.data.model.internetpause

import com.google.gson.annotations.SerializedName

/**
 * Here paused defaults to false, while InternetPauseData defaults it to null.
 */
data class DevicesItem(
    @SerializedName("paused")
    val paused: Boolean? = false,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("mac")
    val mac: String = "",

    @SerializedName("pausedBy")
    val pausedBy: String? = null
)
