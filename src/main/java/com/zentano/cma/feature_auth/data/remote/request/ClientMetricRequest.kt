/*
 * milliseconds is a non-null Int defaulting to 0, so it is always serialized.
 */
package com.zentano.cma.feature_auth.data.remote.request

import com.google.gson.annotations.SerializedName

data class ClientMetricRequest(
    @field:SerializedName(value = "milliseconds")
    var milliseconds: Int = 0,
    @field:SerializedName(value = "label")
    var label: String? = null,
)
