/*
 * Carries a due time as a count of seconds, which defaults to 0.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class DueDate(
    @SerializedName("seconds")
    val seconds: Long = 0
)
