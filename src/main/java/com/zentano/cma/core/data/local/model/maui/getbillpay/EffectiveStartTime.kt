package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * Nullable Int, unlike DueDate's Long, so values above 2,147,483,647 cannot fit.
 */
data class EffectiveStartTime(
    @JsonField("seconds")
    val seconds: Int? = null
)
