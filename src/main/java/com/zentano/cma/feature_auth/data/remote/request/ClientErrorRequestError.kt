/*
 * Holds the error details. The code is a string, not a number, and any raw response is carried as
 * text under "response".
 */
package com.zentano.cma.feature_auth.data.remote.request

import com.google.gson.annotations.SerializedName

data class ClientErrorRequestError(
    @field:SerializedName(value = "code")
    var code: String? = null,
    @field:SerializedName(value = "uimessage")
    var uimessage: String? = null,
    @field:SerializedName(value = "timestamp")
    var timestamp: String? = null,
    @field:SerializedName(value = "response")
    var response: String? = null,
)
