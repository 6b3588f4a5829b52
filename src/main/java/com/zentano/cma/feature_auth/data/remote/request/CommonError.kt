package com.zentano.cma.feature_auth.data.remote.request

import com.zentano.cma.feature_mywifi.data.model.Phstatus
import serialization.JsonField

/**
 * error defaults to 0 when not set, so 0 can't tell an absent code from a literal 0.
 */
data class CommonError(
    @field:JsonField(value = "desc")
    var desc: String? = null,
    @field:JsonField(value = "error")
    var error: Int = 0,
    @field:JsonField(value = "request_id")
    var request_id: String? = null,
    @field:JsonField(value = "phstatus")
    val phstatus: Phstatus? = null,
)
