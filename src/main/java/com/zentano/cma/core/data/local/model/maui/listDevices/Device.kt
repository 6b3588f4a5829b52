/*
 * Nullable device details, dates kept as plain strings; without @SerializedName, property names
 * serve as serialized keys.
 */
package com.zentano.cma.core.data.local.model.maui.listDevices

data class Device(
    val deliveredDate: String? = null,
    val description: String? = null,
    val id: String? = null,
    val name: String? = null,
    val serialNumber: String? = null,
    val shippedDate: String? = null,
    val type: String? = null
)
