/*
 * Gson reads a savings amount as a string, not a number, plus its currency.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class SavingsAmount(

        @field:SerializedName("amount")
        val amount: String? = null,

        @field:SerializedName("currency_code")
        val currencyCode: String? = null
)
