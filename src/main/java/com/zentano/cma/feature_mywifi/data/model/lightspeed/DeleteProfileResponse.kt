/*
 * Adds the desc, error and request_id fields of a JSON reply to GenericErrorResponse.
 */
package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.remote.GenericErrorResponse

data class DeleteProfileResponse(
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("error")
    val error: Int?,
    @SerializedName("request_id")
    var requestId: String? = null
) : GenericErrorResponse()
