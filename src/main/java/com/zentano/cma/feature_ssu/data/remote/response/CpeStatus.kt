package com.zentano.cma.feature_ssu.data.remote.response

import json.JsonField

/**
 * Device and firmware are optional, and either can be null on its own.
 */
data class CpeStatus(
    @JsonField("device")
    val device: Device? = null,
    @JsonField("firmware")
    val firmware: Firmware? = null
)
