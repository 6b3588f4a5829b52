/*
 * Holds one service entry's activation status, MAC address, name and phone number, each left null
 * when its key is absent.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Service(
    @field:SerializedName("activationStatus")
    val activationStatus: String? = null,

    @field:SerializedName("macAddress")
    val macAddress: String? = null,

    @field:SerializedName("serviceName")
    val serviceName: String? = null,

    @field:SerializedName("phoneNumber")
    val phoneNumber: String? = null
)
