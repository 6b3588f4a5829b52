/*
 * Associates a node item with an optional profile item that can be reassigned later.
 */
package com.zentano.cma.core.data.local.model

import com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem

data class NodeWithProfile (
    val nodeItem: NodesItem,
    var profileItem: ProfileItem?
)
