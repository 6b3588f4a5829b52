/*
 * Currency code and Double amount for a request, each null when omitted.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName

data class PaymentAmountRequest(
    @SerializedName("currencyCode")
    val currencyCode: String? = null,
    @SerializedName("amount")
    val amount: Double? = null
)
