/*
 * Wraps a list of profiles under the key data, defaulting to an empty list rather than null.
 */
package com.zentano.cma.feature_myaccount.data.model.profile_pause

import com.google.gson.annotations.SerializedName

data class AccessProfiles(
    @field:SerializedName("data") var data: List<AccessProfileItem> = emptyList(),
    @field:SerializedName("desc") var desc: String? = null
)
