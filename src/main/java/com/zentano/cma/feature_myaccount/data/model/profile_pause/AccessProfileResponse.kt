/*
 * Wraps one profile read from the JSON key profile, along with the request_id and desc strings of
 * the reply.
 */
package com.zentano.cma.feature_myaccount.data.model.profile_pause

import com.google.gson.annotations.SerializedName

data class AccessProfileResponse(
    @field:SerializedName("profile") val accessProfileItem: AccessProfileItem? = null,
    @field:SerializedName("request_id") val requestId: String? = null,
    @field:SerializedName("desc") val desc: String? = null
)
