/*
 * Gson-mapped home QoE reply: a list of HomeQoe entries plus an optional error code, request id
 * and description.
 */
package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.annotations.SerializedName

data class GetHomeqoeResponse(
    @SerializedName("home_qoe")
    val homeQoe: List<HomeQoe>,
    @SerializedName("error")
    val error: Int?,
    @SerializedName("request_id")
    val requestId: String?,
    @SerializedName("desc")
    val desc: String? = ""
)
