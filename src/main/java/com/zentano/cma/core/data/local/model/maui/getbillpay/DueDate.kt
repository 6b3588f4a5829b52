package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * Defaults to 0 rather than null, so an absent value reads as zero.
 */
data class DueDate(
    @JsonField("seconds")
    val seconds: Long = 0
)
