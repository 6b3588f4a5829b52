package com.zentano.cma.feature_ssu.data.remote.response

import json.JsonField
import kotlinx.serialization.Serializable

/**
 * Both fields are nullable without defaults, so each must still be passed, even as null.
 */
@Serializable
data class HomeWifi(
    @JsonField("SSID")
    val ssid: String?,
    val password: String?
)
