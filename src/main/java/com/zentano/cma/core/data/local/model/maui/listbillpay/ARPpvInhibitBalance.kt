package com.zentano.cma.core.data.local.model.maui.listbillpay

import serialization.JsonField

/**
 * Amount is text, not a number; convert it before any arithmetic or comparison.
 */
data class ARPpvInhibitBalance(

    @field:JsonField("amount")
    val amount: String? = null,

    @field:JsonField("currency_code")
    val currencyCode: String? = null
)
