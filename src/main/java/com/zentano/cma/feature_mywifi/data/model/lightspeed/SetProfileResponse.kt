/*
 * Gson model of a set-profile reply that carries profile items, a description, an error code and a
 * request id.
 */
package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.remote.GenericErrorResponse

/**
 * Every field is nullable; only requestId is mutable and has a default.
 */
data class SetProfileResponse(@SerializedName("data") val profileItems: List<ProfileItem>?,
                              @SerializedName("desc") val desc: String?,
                              @SerializedName("error") val error: Int?,
                              @SerializedName("request_id") var requestId: String? = null) : GenericErrorResponse()
