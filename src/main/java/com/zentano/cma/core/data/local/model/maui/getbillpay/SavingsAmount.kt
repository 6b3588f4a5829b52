package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * Amount is a String here, unlike the Double amounts in StatementBalance and TotalAmountDue.
 */
data class SavingsAmount(

        @field:JsonField("amount")
        val amount: String? = null,

        @field:JsonField("currency_code")
        val currencyCode: String? = null
)
