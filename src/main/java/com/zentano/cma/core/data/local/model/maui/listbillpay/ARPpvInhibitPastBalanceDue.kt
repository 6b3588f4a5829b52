package com.zentano.cma.core.data.local.model.maui.listbillpay

import serialization.JsonField

/**
 * Same amount and currency_code keys as ARPpvInhibitBalance, but kept as a separate type.
 */
data class ARPpvInhibitPastBalanceDue(

    @field:JsonField("amount")
    val amount: String? = null,

    @field:JsonField("currency_code")
    val currencyCode: String? = null
)
