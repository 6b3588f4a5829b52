/*
 * Amount plus currency code, read from JSON; same fields and keys as Payment.
 */
package com.zentano.cma.core.data.local.model.maui.consolidated_details

import com.google.gson.annotations.SerializedName

data class PaymentAmount(
    @SerializedName("amount")
    val amount: Double? = null,
    @SerializedName("currencyCode")
    val currencyCode: String? = null
)
