/*
 * Holds a billing period's start_time and end_time JSON values read by Gson; either may be null.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class BillBillingPeriod(
    @SerializedName("start_time")
    val startTime: BillStartTime? = null,

    @SerializedName("end_time")
    val endTime: BEndTime? = null
)
