package com.zentano.cma.feature_ssu.data.remote.response

import V6.c_2
import tc.j_2

/**
 * activationId defaults to null, so callers must handle a missing id.
 */
@j_2
data class StartProvisioningResponse(
    @field:c_2("activationId")
    val activationId: String? = null
)
