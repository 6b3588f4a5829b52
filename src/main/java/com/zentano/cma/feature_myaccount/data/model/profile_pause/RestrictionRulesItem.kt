/*
 * Gson-mapped restriction rule for a profile pause, read from JSON keys such as "days",
 * "startTime" and "enabled"; every field is nullable and defaults to null, so absent keys stay
 * null.
 */
package com.zentano.cma.feature_myaccount.data.model.profile_pause

import com.google.gson.annotations.SerializedName

data class RestrictionRulesItem(
    @field:SerializedName("days") var days: List<String>? = null,
    @field:SerializedName("description") var description: String? = null,
    @field:SerializedName("startTime") var startTime: String? = null,
    @field:SerializedName("endTime") var endTime: String? = null,
    @field:SerializedName("id") var id: String? = null,
    @field:SerializedName("type") var type: String? = null,
    @field:SerializedName("enabled") var enabled: Boolean? = null,
)
