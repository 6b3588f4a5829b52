package com.zentano.cma.feature_ssu.data.remote.response

import V6.c_2
import tc.j_2

/**
 * Every field defaults to null, so callers must handle any missing value.
 */
@j_2
data class Service(
    @field:c_2("activationStatus")
    val activationStatus: String? = null,

    @field:c_2("macAddress")
    val macAddress: String? = null,

    @field:c_2("serviceName")
    val serviceName: String? = null,

    @field:c_2("phoneNumber")
    val phoneNumber: String? = null
)
