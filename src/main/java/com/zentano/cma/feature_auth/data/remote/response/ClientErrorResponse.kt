/*
 * Top-level error payload; both fields are nullable and default to null.
 */
package com.zentano.cma.feature_auth.data.remote.response

import com.google.gson.annotations.SerializedName

data class ClientErrorResponse (
    @SerializedName("reported") val reported: Reported? = null,
    @SerializedName("status") val status: String? = null
)
