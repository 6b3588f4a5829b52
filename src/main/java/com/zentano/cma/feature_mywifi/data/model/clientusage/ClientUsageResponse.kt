package com.zentano.cma.feature_mywifi.data.model.clientusage

import V6.c_2

/**
 * =====================================================
 * API RESPONSE: Client Usage
 * =====================================================
 */
data class ClientUsageResponse(
    @c_2("clients")
    var clients: List<Clients> = emptyList(),
    @c_2("error")
    val error: Int? = 0,
    @c_2("desc")
    val desc: String? = null,
    @c_2("request_id")
    val requestId: String? = null
)
