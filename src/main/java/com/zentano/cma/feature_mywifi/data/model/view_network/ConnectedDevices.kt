/*
 * Groups connected device details under one name in a mutable list.
 */
package com.zentano.cma.feature_mywifi.data.model.view_network

data class ConnectedDevices(
    val name: String,
    val list: MutableList<ConnectDeviceDetail>
)
