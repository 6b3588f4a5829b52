/*
 * Device list response plus its transaction time; either may be null.
 */
package com.zentano.cma.core.data.local.model.maui.listDevices

data class ListDevices(
    val devices: List<Device>? = null,
    val transactionTime: String? = null
)
