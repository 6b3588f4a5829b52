package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Firmware
 * @property availableVersion Version of the firmware available for installation
 * @property currentVersion Version of firmware which is currently installed
 * @property updateAvailable Flag indicating whether a firmware upgrade is available
 * @property autoUpdate Indicates if firmware should be updated automatically
 */
data class Firmware(
    @SerializedName("autoUpdate")
    val autoUpdate: Boolean = false,
    @SerializedName("availableVersion")
    val availableVersion: String,
    @SerializedName("currentVersion")
    val currentVersion: String,
    @SerializedName("etaSeconds")
    val etaSeconds: Int? = null,
    @SerializedName("filename")
    val filename: String? = null,
    @SerializedName("lastUpdateAttempt")
    val lastUpdateAttempt: String? = null,
    @SerializedName("progress")
    val progress: Int? = null,
    @SerializedName("server")
    val server: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("updateAvailable")
    val updateAvailable: Boolean = false
)
