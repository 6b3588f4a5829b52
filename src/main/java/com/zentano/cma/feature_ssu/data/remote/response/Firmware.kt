package com.zentano.cma.feature_ssu.data.remote.response

import json.JsonField

/**
 * Firmware
 * @property availableVersion Version of the firmware available for installation
 * @property currentVersion Version of firmware which is currently installed
 * @property updateAvailable Flag indicating whether a firmware upgrade is available
 * @property autoUpdate Indicates if firmware should be updated automatically
 */
data class Firmware(
    @JsonField("autoUpdate")
    val autoUpdate: Boolean = false,
    @JsonField("availableVersion")
    val availableVersion: String,
    @JsonField("currentVersion")
    val currentVersion: String,
    @JsonField("etaSeconds")
    val etaSeconds: Int? = null,
    @JsonField("filename")
    val filename: String? = null,
    @JsonField("lastUpdateAttempt")
    val lastUpdateAttempt: String? = null,
    @JsonField("progress")
    val progress: Int? = null,
    @JsonField("server")
    val server: String? = null,
    @JsonField("status")
    val status: String? = null,
    @JsonField("updateAvailable")
    val updateAvailable: Boolean = false
)
