/*
 * Gson model naming a payment method by its name string alone.
 */
package com.zentano.cma.core.data.local.model.maui.create_auto_pay

import com.google.gson.annotations.SerializedName

data class PaymentMethodForAutoPay(
    @SerializedName("name")
    val name: String? = null
)
