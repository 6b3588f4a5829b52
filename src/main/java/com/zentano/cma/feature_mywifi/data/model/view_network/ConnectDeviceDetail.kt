/*
 * Describes one connected device: a required name, status and image, plus optional address,
 * connection and type details.
 */
package com.zentano.cma.feature_mywifi.data.model.view_network

data class ConnectDeviceDetail(
    val name: String,
    val status: DeviceStatusColors,
    val image: String?,
    val color: String? = "",
    val ip: String? = "",
    val mac: String? = "",
    val connType: String? = "",
    val cmaDevType: String? = "",
    val pid: Int? = null
)
