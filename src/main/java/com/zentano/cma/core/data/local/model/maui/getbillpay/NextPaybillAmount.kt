package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * It uses the same keys and types as FixAmount; both fields stay null unless the input supplies
 * them.
 */
data class NextPaybillAmount(

    @JsonField("currencyCode")
    val currencyCode: String? = null,

    @JsonField("amount")
    val amount: Double? = null
)
