package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * Amount stays a nullable string here, unlike AmountDue's Double that defaults to zero.
 */
data class BasePrice(
    @JsonField("amount")
    val amount: String? = null,
    @JsonField("currency_code")
    val currencyCode: String? = null
)
