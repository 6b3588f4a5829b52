/*
 * Holds one client's usage entry as parsed by Gson: its MAC, connected time and average uplink and
 * downlink throughput, plus optional error details.
 */
package com.zentano.cma.feature_mywifi.data.model.clientusage

import com.google.gson.annotations.SerializedName

/**
 * The JSON key for the error flag is a capitalized "Error", unlike the other keys, so it must keep
 * that exact spelling to map.
 */
data class Clients(
    @SerializedName("input")
    val input: String? = null,
    @SerializedName("module")
    val module: String? = null,
    @SerializedName("Error")
    val error: Boolean? = null,
    @SerializedName("errorCode")
    val errorCode: String? = null,
    @SerializedName("traceBack")
    val traceBack: String? = null,
    @SerializedName("connected_time")
    val connectedTime: Long = 0,
    @SerializedName("downlink_throughput_average")
    val downlinkThroughputAverage: Long = 0,
    @SerializedName("mac")
    val mac: String = "",
    @SerializedName("uplink_throughput_average")
    val uplinkThroughputAverage: Long = 0
)
