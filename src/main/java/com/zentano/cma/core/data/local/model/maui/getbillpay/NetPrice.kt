package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * The amount is kept as text, and the key is snake_case "currency_code", unlike FixAmount.
 */
data class NetPrice(

    @JsonField("amount")
    val amount: String? = null,

    @JsonField("currency_code")
    val currencyCode: String? = null
)
