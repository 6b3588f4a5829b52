package com.zentano.cma.core.data.local.model.maui.create_payment_method

import V6.c_2
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentAmount

/**
 * Every field is nullable, and paymentDate is a plain String, so no date format is checked here.
 */
data class Payment(
    @c_2("payMethod")
    val payMethod: PaymentMethod? = null,
    @c_2("paymentAmount")
    val paymentAmount: PaymentAmount? = null,
    @c_2("isImmediate")
    val isImmediate: Boolean? = null,
    @c_2("paymentDate")
    val paymentDate: String? = null,
    @c_2("name")
    val name: String? = null
)
