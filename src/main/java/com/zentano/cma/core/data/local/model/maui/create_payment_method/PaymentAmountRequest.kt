package com.zentano.cma.core.data.local.model.maui.create_payment_method

import V6.c_2

/**
 * amount is a nullable Double, and no currency code is required with it.
 */
data class PaymentAmountRequest(
    @c_2("currencyCode")
    val currencyCode: String? = null,
    @c_2("amount")
    val amount: Double? = null
)
