/*
 * Gson model of a gateway response. It holds four WifiInfo entries keyed by band and network
 * names, plus phstatus, an error code, a description and a request id.
 */
package com.zentano.cma.feature_mywifi.data.model

import com.google.gson.annotations.SerializedName

data class GatewayInfo(
    @SerializedName("2G Guest")
    val guest2g: WifiInfo,
    @SerializedName("2G Home")
    val home2g: WifiInfo,
    @SerializedName("5G Guest")
    val guest5g: WifiInfo,
    @SerializedName("5G Home")
    val home5g: WifiInfo,
    @SerializedName("phstatus")
    val phstatus: Phstatus,
    @SerializedName("error")
    val error: Int?,
    @SerializedName("desc")
    val desc: String? = "",
    @SerializedName("request_id")
    val requestId: String? = ""
)
