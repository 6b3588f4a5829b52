package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * Either bound may be null, so a period can be open or missing.
 */
data class BillBillingPeriod(
    @c_2("start_time")
    val startTime: BillStartTime? = null,

    @c_2("end_time")
    val endTime: BEndTime? = null
)
