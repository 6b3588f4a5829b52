package com.zentano.cma.feature_mywifi.data.model.lightspeed

import V6.c_2

/**
 * Unlike the other fields, requestId defaults to null and stays var for later setting.
 */
data class RebootResponse(
    @c_2("cmip")
    val cmip: String? = "",
    @c_2("desc")
    val desc: String? = "",
    @c_2("error")
    val error: Int? = 0,
    @c_2("request_id")
    var requestId: String? = null
)
