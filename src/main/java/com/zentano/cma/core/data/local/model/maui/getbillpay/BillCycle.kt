package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * Both times are kept as raw strings and may be null; nothing here parses them.
 */
data class BillCycle(
    @field:JsonField("startTime")
    val startTime: String? = null,
    @field:JsonField("endTime")
    val endTime: String? = null
)
