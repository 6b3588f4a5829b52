/*
 * Bundles a node item with its replaceable device status and client usage.
 */
package com.zentano.cma.core.data.local.model

import com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem

data class NodeDetail(
    val nodesItem: NodesItem,
    var deviceWithStatus: DeviceWithStatus?,
    var clientUsage: ClientUsage? = null
)
