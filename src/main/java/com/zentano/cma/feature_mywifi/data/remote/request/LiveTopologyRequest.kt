/*
 * Pairs a gateway MAC string with a device type string.
 */
package com.zentano.cma.feature_mywifi.data.remote.request

data class LiveTopologyRequest(
    val gatewayMac: String,
    val deviceType: String
)
