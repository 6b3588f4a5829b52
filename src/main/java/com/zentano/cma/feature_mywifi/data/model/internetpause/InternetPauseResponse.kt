/*
 * Holds a Gson-parsed internet pause reply: pause entries, a profile restriction rules flag, a
 * request ID and restriction schedules, each nullable.
 */
package com.zentano.cma.feature_mywifi.data.model.internetpause

import com.google.gson.annotations.SerializedName

data class InternetPauseResponse(
    @SerializedName("data") val data: List<InternetPauseData>? = null,
    @SerializedName("profile_restriction_rules") val profileRestrictionRules: Boolean? = null,
    @SerializedName("request_id") val requestId: String? = null,
    @SerializedName("restrictionRules") val restrictionRules: List<RestrictionRulesItem>? = null
)
