package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * The amount is a Double here, unlike the text amount in NetPrice.
 */
data class FixAmount(

    @JsonField("amount")
    val amount: Double? = null,

    @JsonField("currencyCode")
    val currencyCode: String? = null
)
