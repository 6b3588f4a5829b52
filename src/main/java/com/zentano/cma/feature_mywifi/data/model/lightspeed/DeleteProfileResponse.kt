package com.zentano.cma.feature_mywifi.data.model.lightspeed

import serialization.JsonField
import com.zentano.cma.core.data.remote.GenericErrorResponse

/**
 * requestId alone is mutable and optional; desc and error must be passed.
 */
data class DeleteProfileResponse(
    @JsonField("desc")
    val desc: String?,
    @JsonField("error")
    val error: Int?,
    @JsonField("request_id")
    var requestId: String? = null
) : GenericErrorResponse()
