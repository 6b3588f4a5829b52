/*
 * Holds a provisioning check reply: account number, activation id, and optional lists of
 * EquipmentProvision and Service entries.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Both kotlinx.serialization and Gson can map this class, since each SerializedName equals its
 * property name.
 */
@Serializable
data class CheckProvisioningResponse(
    @SerializedName("accountNumber")
    val accountNumber: String? = null,
    @SerializedName("activationId")
    val activationId: String? = null,
    @SerializedName("equipment")
    val equipment: List<EquipmentProvision>? = null,
    @SerializedName("services")
    val services: List<Service>? = null
)
