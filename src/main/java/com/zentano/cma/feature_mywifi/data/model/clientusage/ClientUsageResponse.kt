package com.zentano.cma.feature_mywifi.data.model.clientusage

import com.google.gson.annotations.SerializedName

/**
 * =====================================================
 * API RESPONSE: Client Usage
 * =====================================================
 */
data class ClientUsageResponse(
    @SerializedName("clients")
    var clients: List<Clients> = emptyList(),
    @SerializedName("error")
    val error: Int? = 0,
    @SerializedName("desc")
    val desc: String? = null,
    @SerializedName("request_id")
    val requestId: String? = null
)
