/*
 * Holds a Gson-mapped amount due as a Double, plus its currency_code string.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class AmountDue(
    @SerializedName("amount")
    val amount: Double = 0.0,
    @SerializedName("currency_code")
    val currencyCode: String? = null
)
