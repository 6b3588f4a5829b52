/*
 * Gson reads the JSON key currency_code into a nullable string.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class PromoSavings(

        @field:SerializedName("currency_code")
        val currencyCode: String? = null
)
