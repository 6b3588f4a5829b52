package com.zentano.cma.core.data.local.model.maui.create_payment_method

import V6.c_2

/**
 * Uses the request types, not the getbillpay PayMethod and PaymentAmount.
 */
data class PayMethodAllDetails(
    @field:c_2("paymentAmount") val paymentAmount: PaymentAmountRequest? = null,
    @field:c_2("payMethod") val payMethod: PaymentMethodRequest? = null,
    @field:c_2("paymentDate") val paymentDate: String? = null
)
