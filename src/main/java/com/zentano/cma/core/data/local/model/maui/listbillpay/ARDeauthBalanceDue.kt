package com.zentano.cma.core.data.local.model.maui.listbillpay

import serialization.JsonField

/**
 * Amount stays as received text; any absent JSON key leaves its field null.
 */
data class ARDeauthBalanceDue(

    @field:JsonField("amount")
    val amount: String? = null,

    @field:JsonField("currency_code")
    val currencyCode: String? = null
)
