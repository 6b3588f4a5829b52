package com.zentano.cma.core.data.local.model.maui.listbillpay

import serialization.JsonField

/**
 * Amount is kept as text, unlike BillAmountDue's Double, so parse it before doing arithmetic.
 */
data class ARPpvTotalBalance(
    @JsonField("amount")
    val amount: String? = null,
    @JsonField("currency_code")
    val currencyCode: String? = null,
)
