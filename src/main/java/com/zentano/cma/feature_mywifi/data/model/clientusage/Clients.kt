package com.zentano.cma.feature_mywifi.data.model.clientusage

import V6.c_2

/**
 * The error-status fields may be null, while connectedTime, both throughput averages and mac
 * default to zero or empty.
 */
data class Clients(
    @c_2("input")
    val input: String? = null,
    @c_2("module")
    val module: String? = null,
    @c_2("Error")
    val error: Boolean? = null,
    @c_2("errorCode")
    val errorCode: String? = null,
    @c_2("traceBack")
    val traceBack: String? = null,
    @c_2("connected_time")
    val connectedTime: Long = 0,
    @c_2("downlink_throughput_average")
    val downlinkThroughputAverage: Long = 0,
    @c_2("mac")
    val mac: String = "",
    @c_2("uplink_throughput_average")
    val uplinkThroughputAverage: Long = 0
)
