package com.zentano.cma.feature_ssu.data.remote.response

import json.JsonField
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys decode without error.
 */
@Serializable
data class EquipmentProvision(
    @JsonField("type")
    val type: String? = null,
    @JsonField("macAddress")
    val macAddress: String? = null,
    @JsonField("activationStatus")
    val activationStatus: String? = null
)
