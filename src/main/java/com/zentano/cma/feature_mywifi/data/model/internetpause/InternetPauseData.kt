/*
 * Carries a device's pause flag, MAC, pause source and type, mapped from JSON keys by Gson.
 */
package com.zentano.cma.feature_mywifi.data.model.internetpause

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so callers must handle a missing MAC.
 */
data class InternetPauseData(
    @SerializedName("paused")
    val paused: Boolean? = null,
    @SerializedName("mac")
    val mac: String? = null,
    @SerializedName("pausedBy")
    val pausedBy: String? = null,
    @SerializedName("type")
    val type: String? = null
)
