/*
 * Error payload shape whose numeric error field defaults to 0 when absent. Unlike the other
 * fields, phstatus is read-only once Gson has set it.
 */
package com.zentano.cma.feature_auth.data.remote.request

import com.zentano.cma.feature_mywifi.data.model.Phstatus
import com.google.gson.annotations.SerializedName

data class CommonError(
    @field:SerializedName(value = "desc")
    var desc: String? = null,
    @field:SerializedName(value = "error")
    var error: Int = 0,
    @field:SerializedName(value = "request_id")
    var request_id: String? = null,
    @field:SerializedName(value = "phstatus")
    val phstatus: Phstatus? = null,
)
