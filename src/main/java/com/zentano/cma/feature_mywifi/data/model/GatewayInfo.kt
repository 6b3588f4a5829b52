package com.zentano.cma.feature_mywifi.data.model

import json.JsonField

/**
 * JSON keys are band and network labels with spaces. Only error, desc and requestId may be null.
 */
data class GatewayInfo(
    @JsonField("2G Guest")
    val guest2g: WifiInfo,
    @JsonField("2G Home")
    val home2g: WifiInfo,
    @JsonField("5G Guest")
    val guest5g: WifiInfo,
    @JsonField("5G Home")
    val home5g: WifiInfo,
    @JsonField("phstatus")
    val phstatus: Phstatus,
    @JsonField("error")
    val error: Int?,
    @JsonField("desc")
    val desc: String? = "",
    @JsonField("request_id")
    val requestId: String? = ""
)
