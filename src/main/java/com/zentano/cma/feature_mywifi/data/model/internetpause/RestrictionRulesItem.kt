/*
 * One restriction schedule parsed by Gson: a start time, an end time and a list of days, all
 * nullable.
 */
package com.zentano.cma.feature_mywifi.data.model.internetpause

import com.google.gson.annotations.SerializedName

data class RestrictionRulesItem(
    @SerializedName("starTime") val starTime: String? = null,
    @SerializedName("days") val days: List<String>? = null,
    @SerializedName("endTime") val endTime: String? = null
)
