/*
 * Describes one disconnected device; only deviceName, disconnectEpocTime and the nullable pid are
 * readable from outside.
 */
package com.zentano.cma.feature_mywifi.domain.model

data class DisconnectDevicesDetail(
    val deviceName: String,

    private val disconnectTime: String,
    val disconnectEpocTime: Long,
    private val deviceType: String?,
    private val mac: String,
    val pid: Int?
)
