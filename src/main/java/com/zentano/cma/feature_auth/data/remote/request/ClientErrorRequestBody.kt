/*
 * Describes the request that failed, with every field an optional string, including the timestamp.
 * Gson writes each one under its SerializedName key.
 */
package com.zentano.cma.feature_auth.data.remote.request

import com.google.gson.annotations.SerializedName

data class ClientErrorRequestBody(
    @field:SerializedName(value = "id")
    var id: String? = null,
    @field:SerializedName(value = "body")
    var body: String? = null,
    @field:SerializedName(value = "url")
    var url: String? = null,
    @field:SerializedName(value = "timestamp")
    var timestamp: String? = null,
)
