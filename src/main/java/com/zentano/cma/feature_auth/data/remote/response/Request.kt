/*
 * Describes a request inside a reported error: id, body, url and timestamp, all nullable strings
 * mapped by @SerializedName.
 */
package com.zentano.cma.feature_auth.data.remote.response

import com.google.gson.annotations.SerializedName

data class Request (
    @SerializedName("id") val id: String? = null,
    @SerializedName("body") val body: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("timestamp") val timestamp: String? = null
)
