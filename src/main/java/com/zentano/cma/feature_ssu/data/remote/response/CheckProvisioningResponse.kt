package com.zentano.cma.feature_ssu.data.remote.response

import json.JsonField
import kotlinx.serialization.Serializable

/**
 * Every field is nullable, so callers must tell a missing list from an empty one.
 */
@Serializable
data class CheckProvisioningResponse(
    @JsonField("accountNumber")
    val accountNumber: String? = null,
    @JsonField("activationId")
    val activationId: String? = null,
    @JsonField("equipment")
    val equipment: List<EquipmentProvision>? = null,
    @JsonField("services")
    val services: List<Service>? = null
)
