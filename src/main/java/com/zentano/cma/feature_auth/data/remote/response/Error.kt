/*
 * Innermost error details: code, uimessage and timestamp, each a nullable string; the timestamp is
 * kept raw, with no date parsing.
 */
package com.zentano.cma.feature_auth.data.remote.response

import com.google.gson.annotations.SerializedName

data class Error (
    @SerializedName("code") val code: String? = null,
    @SerializedName("uimessage") val uimessage: String? = null,
    @SerializedName("timestamp") val timestamp: String? = null
)
