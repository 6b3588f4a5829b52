/*
 * Gson reads a statement balance as a Double with the camelCase currencyCode key.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class StatementBalance(

        @field:SerializedName("amount")
        val amount: Double? = null,

        @field:SerializedName("currencyCode")
        val currencyCode: String? = null
)
