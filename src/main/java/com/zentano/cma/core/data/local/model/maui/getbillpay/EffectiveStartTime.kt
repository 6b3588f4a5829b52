/*
 * Carries a start time as a nullable count of seconds in an Int.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class EffectiveStartTime(
    @SerializedName("seconds")
    val seconds: Int? = null
)
