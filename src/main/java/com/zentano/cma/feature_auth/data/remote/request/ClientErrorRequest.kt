/*
 * Gson payload for an error report, which nests the request details and the error details beside
 * the screen and section names. With Gson's default settings, null fields are left out.
 */
package com.zentano.cma.feature_auth.data.remote.request

import com.google.gson.annotations.SerializedName

data class ClientErrorRequest(
    @field:SerializedName(value = "request")
    var clientErrorRequestBody: ClientErrorRequestBody? = null,
    @field:SerializedName(value = "screen")
    var screen: String? = null,
    @field:SerializedName(value = "section")
    var section: String? = null,
    @field:SerializedName(value = "error")
    var clientErrorRequestError: ClientErrorRequestError? = null,
)
