/*
 * Gson body object carrying the chosen payment method under the JSON key payMethod.
 */
package com.zentano.cma.core.data.local.model.maui.create_auto_pay

import com.google.gson.annotations.SerializedName

data class AutoPayRequest(
    @SerializedName("payMethod")
    val payMethod: PaymentMethodForAutoPay? = null
)
