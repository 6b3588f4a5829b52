/*
 * Holds one recently disconnected device as read from JSON, with each property bound to its key by
 * Gson's SerializedName; toDeviceDetail turns it into a DeviceDetail.
 */
package com.zentano.cma.feature_mywifi.data.model.livetopology

import com.google.gson.annotations.SerializedName

/**
 * recDisconn is the only property without a default, so Kotlin callers must pass it; mac is the
 * one non-null String and pid the only var.
 */
data class NodeDisconn(
    @SerializedName("cma_category")
    val cmaCategory: String? = "",
    @SerializedName("cma_dev_type")
    val cmaDevType: String? = "",
    @SerializedName("color")
    val color: String? = "",
    @SerializedName("friendly_name")
    val friendlyName: String? = "",
    @SerializedName("hostname")
    val hostname: String? = "",
    @SerializedName("interface")
    val interfaceX: String? = "",
    @SerializedName("ip")
    val ip: String? = "",
    @SerializedName("mac")
    val mac: String = "",
    @SerializedName("rec_disconn")
    val recDisconn: Boolean?,
    @SerializedName("rtime")
    val recTime: Long? = 0,
    @SerializedName("timestamp")
    val timeStamp: Long? = 0,
    @SerializedName("visited")
    val visited: Boolean? = false,
    @SerializedName("pid")
    var pid: Int = 0,
    @SerializedName("profile")
    val profile: String? = "",
)
