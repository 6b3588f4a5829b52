/*
 * Pairs a name with a mutable list of nodes with profiles.
 */
package com.zentano.cma.feature_mywifi.data.model.view_network

import com.zentano.cma.core.data.local.model.NodeWithProfile

data class NodeDevices(
    val name: String,
    val list: MutableList<NodeWithProfile>
)
