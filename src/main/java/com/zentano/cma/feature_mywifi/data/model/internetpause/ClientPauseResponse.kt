package com.zentano.cma.feature_mywifi.data.model.internetpause

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.remote.GenericErrorResponse

/**
 * =====================================================
 * API RESPONSE: Pause Internet
 * =====================================================
 */
data class ClientPauseResponse(
    @SerializedName("paused")
    val paused: Boolean? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("request_id")
    val requestId: String? = "",
    @SerializedName("mac")
    val mac: String = "",
    @SerializedName("desc")
    val desc: String? = null,
    @SerializedName("pausedBy")
    val pausedBy: String? = "",
    @SerializedName("error")
    val error: Int?
) : GenericErrorResponse()
