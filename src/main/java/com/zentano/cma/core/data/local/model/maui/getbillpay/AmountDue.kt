package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * A missing amount reads as 0.0, indistinguishable from nothing due.
 */
data class AmountDue(
    @JsonField("amount")
    val amount: Double = 0.0,
    @JsonField("currency_code")
    val currencyCode: String? = null
)
