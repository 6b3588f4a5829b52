/*
 * Gson-bound response with cmip, description, error code and request id; requestId alone defaults
 * to null and is mutable.
 */
package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.annotations.SerializedName

data class RebootResponse(
    @SerializedName("cmip")
    val cmip: String? = "",
    @SerializedName("desc")
    val desc: String? = "",
    @SerializedName("error")
    val error: Int? = 0,
    @SerializedName("request_id")
    var requestId: String? = null
)
