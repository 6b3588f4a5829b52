package com.zentano.cma.feature_mywifi.data.model.lightspeed

import V6.c_2

/**
 * mac and isShown are var so callers can change them after construction; isShown starts true, and
 * the nullable fields can still be null despite empty defaults.
 */
data class NodesItem(
    @c_2("cma_category") val cmaCategory: String = "",
    @c_2("cma_dev_type") val cmaDevType: String = "",
    @c_2("created_date") val createdDate: String? = "",
    @c_2("friendlyname") val friendlyname: String? = "",
    @c_2("gwid") val gwid: String = "",
    @c_2("hostname") val hostname: String? = "",
    @c_2("vendor") val vendor: String? = "",
    @c_2("location") val location: String = "",
    @c_2("mac") var mac: String = "",
    @c_2("node_type") val nodeType: String? = "",
    @c_2("pid") val pid: Int = 0,
    @c_2("profile") val profile: String? ="",
    @c_2("updated_date") val updatedDate: String? = "",
    var isShown: Boolean = true
)
