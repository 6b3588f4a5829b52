package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * Amount parses as Double, with the camelCase key "currencyCode", unlike SavingsAmount.
 */
data class StatementBalance(

        @field:JsonField("amount")
        val amount: Double? = null,

        @field:JsonField("currencyCode")
        val currencyCode: String? = null
)
