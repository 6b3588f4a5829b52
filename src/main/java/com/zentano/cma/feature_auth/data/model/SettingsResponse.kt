/*
 * Carries two nullable string settings, read from JSON keys spelled exactly like the properties.
 */
package com.zentano.cma.feature_auth.data.model

import com.google.gson.annotations.SerializedName

data class SettingsResponse(
        @SerializedName("whatsnew_last_seen_set")
        val whatsnew_last_seen_set: String? = null,
        @SerializedName("extender_info")
        val extender_info: String? = null
)
