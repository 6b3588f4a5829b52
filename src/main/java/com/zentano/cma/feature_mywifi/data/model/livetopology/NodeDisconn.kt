package com.zentano.cma.feature_mywifi.data.model.livetopology

import V6.c_2

/**
 * recDisconn is the only property without a default, so every constructor call must pass it. mac
 * is never null, and pid can be reassigned.
 */
data class NodeDisconn(
    @c_2("cma_category")
    val cmaCategory: String? = "",
    @c_2("cma_dev_type")
    val cmaDevType: String? = "",
    @c_2("color")
    val color: String? = "",
    @c_2("friendly_name")
    val friendlyName: String? = "",
    @c_2("hostname")
    val hostname: String? = "",
    @c_2("interface")
    val interfaceX: String? = "",
    @c_2("ip")
    val ip: String? = "",
    @c_2("mac")
    val mac: String = "",
    @c_2("rec_disconn")
    val recDisconn: Boolean?,
    @c_2("rtime")
    val recTime: Long? = 0,
    @c_2("timestamp")
    val timeStamp: Long? = 0,
    @c_2("visited")
    val visited: Boolean? = false,
    @c_2("pid")
    var pid: Int = 0,
    @c_2("profile")
    val profile: String? = "",
)
