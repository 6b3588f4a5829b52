/*
 * Groups the request-side amount and pay method with a payment date string, which Gson writes or
 * reads under the annotated key names.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName

data class PayMethodAllDetails(
    @field:SerializedName("paymentAmount") val paymentAmount: PaymentAmountRequest? = null,
    @field:SerializedName("payMethod") val payMethod: PaymentMethodRequest? = null,
    @field:SerializedName("paymentDate") val paymentDate: String? = null
)
