package com.zentano.cma.core.data.local.model.maui.consolidated_details

import V6.c_2

/**
 * Same shape as Payment but a separate type; amount may be null.
 */
data class PaymentAmount(
    @c_2("amount")
    val amount: Double? = null,
    @c_2("currencyCode")
    val currencyCode: String? = null
)
