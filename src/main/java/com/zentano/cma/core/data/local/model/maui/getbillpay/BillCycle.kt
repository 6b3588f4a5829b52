/*
 * Marks a billing cycle's start and end as raw JSON strings, left unparsed.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class BillCycle(
    @field:SerializedName("startTime")
    val startTime: String? = null,
    @field:SerializedName("endTime")
    val endTime: String? = null
)
