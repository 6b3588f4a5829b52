/*
 * Gson model of one payment, with each field bound to the JSON key named in its annotation.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentAmount

/**
 * Every field defaults to null, so isImmediate can be unset and paymentDate stays as raw text.
 */
data class Payment(
    @SerializedName("payMethod")
    val payMethod: PaymentMethod? = null,
    @SerializedName("paymentAmount")
    val paymentAmount: PaymentAmount? = null,
    @SerializedName("isImmediate")
    val isImmediate: Boolean? = null,
    @SerializedName("paymentDate")
    val paymentDate: String? = null,
    @SerializedName("name")
    val name: String? = null
)
