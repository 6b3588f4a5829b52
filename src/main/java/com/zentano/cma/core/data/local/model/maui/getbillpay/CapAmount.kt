package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * amount is a Double, so cent values can carry binary rounding error; both fields default to null.
 */
data class CapAmount(
    @c_2("amount")
    val amount: Double? = null,
    @c_2("currencyCode")
    val currencyCode: String? = null
)
