package com.zentano.cma.feature_ssu.data.remote.response

import json.JsonField

/**
 * Every field, uptime included, is kept as raw nullable text; nothing here parses or checks its
 * format.
 */
data class Device(
    @JsonField("currentFirmware")
    val currentFirmware: String? = null,
    @JsonField("description")
    val description: String? = null,
    @JsonField("docsisCapability")
    val docsisCapability: String? = null,
    @JsonField("macAddress")
    val macAddress: String? = null,
    @JsonField("model")
    val model: String? = null,
    @JsonField("operatingMode")
    val operatingMode: String? = null,
    @JsonField("serialNumber")
    val serialNumber: String? = null,
    @JsonField("uptime")
    val uptime: String? = null,
)
