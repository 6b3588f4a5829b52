package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * Only the currency code is mapped, under the snake_case key "currency_code".
 */
data class PromoSavings(

        @field:JsonField("currency_code")
        val currencyCode: String? = null
)
