package com.zentano.cma.core.data.local.model.maui.consolidated_details

import V6.c_2

/**
 * amount is a nullable Double, so handle null apart from zero.
 */
data class Payment(
    @c_2("amount")
    val amount: Double? = null,
    @c_2("currencyCode")
    val currencyCode: String? = null
)
