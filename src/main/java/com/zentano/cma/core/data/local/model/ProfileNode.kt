/*
 * Groups a profile item with its node details, empty by default.
 */
package com.zentano.cma.core.data.local.model

import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem

data class ProfileNode(
    val profileItem: ProfileItem,
    var nodeDevices: List<NodeDetail> = listOf()
)
