/*
 * Pairs a name with a list whose DisconnectDevicesDetail entries may themselves be null.
 */
package com.zentano.cma.feature_mywifi.domain.model

data class RecentDisconnDevices(
    private val name: String,
    private val list: List<DisconnectDevicesDetail?>
)
