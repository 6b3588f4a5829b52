/*
 * Holds amount and currency_code; unlike AmountDue, the amount here stays a nullable String.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class BasePrice(
    @SerializedName("amount")
    val amount: String? = null,
    @SerializedName("currency_code")
    val currencyCode: String? = null
)
