/*
 * Describes one device as plain strings: current firmware, description, capability, MAC address,
 * model, mode, serial and uptime.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String defaulting to null, so a reply missing any key still builds,
 * and uptime stays unparsed text.
 */
data class Device(
    @SerializedName("currentFirmware")
    val currentFirmware: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("docsisCapability")
    val docsisCapability: String? = null,
    @SerializedName("macAddress")
    val macAddress: String? = null,
    @SerializedName("model")
    val model: String? = null,
    @SerializedName("operatingMode")
    val operatingMode: String? = null,
    @SerializedName("serialNumber")
    val serialNumber: String? = null,
    @SerializedName("uptime")
    val uptime: String? = null,
)
