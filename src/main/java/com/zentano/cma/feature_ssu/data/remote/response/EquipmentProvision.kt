/*
 * Models a remote provisioning record for one device: its type, MAC address and activation status.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so kotlinx decoding accepts any of these keys being absent.
 */
@Serializable
data class EquipmentProvision(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("macAddress")
    val macAddress: String? = null,
    @SerializedName("activationStatus")
    val activationStatus: String? = null
)
