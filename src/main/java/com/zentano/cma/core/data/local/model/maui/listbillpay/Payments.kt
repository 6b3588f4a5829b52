/*
 * Wraps the JSON payments array as a nullable list of PaymentItem entries.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class Payments(
    @SerializedName("payments")
    val payments: List<PaymentItem>? = null
)
