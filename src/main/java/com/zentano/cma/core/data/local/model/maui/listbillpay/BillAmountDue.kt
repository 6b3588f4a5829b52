package com.zentano.cma.core.data.local.model.maui.listbillpay

import serialization.JsonField

/**
 * Key is camelCase "currencyCode", while ARPpvTotalBalance uses "currency_code"; amount is a
 * floating-point Double.
 */
data class BillAmountDue(
    @JsonField("amount")
    val amount: Double? = null,
    @JsonField("currencyCode")
    val currencyCode: String? = null,
)
