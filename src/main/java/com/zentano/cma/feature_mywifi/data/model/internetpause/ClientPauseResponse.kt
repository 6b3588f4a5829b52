package com.zentano.cma.feature_mywifi.data.model.internetpause

import V6.c_2
import com.zentano.cma.core.data.remote.GenericErrorResponse

/**
 * =====================================================
 * API RESPONSE: Pause Internet
 * =====================================================
 */
data class ClientPauseResponse(
    @c_2("paused")
    val paused: Boolean? = null,
    @c_2("type")
    val type: String? = null,
    @c_2("request_id")
    val requestId: String? = "",
    @c_2("mac")
    val mac: String = "",
    @c_2("desc")
    val desc: String? = null,
    @c_2("pausedBy")
    val pausedBy: String? = "",
    @c_2("error")
    val error: Int?
) : GenericErrorResponse()
