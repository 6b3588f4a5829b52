package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * Holds only a nullable currency code, so equality compares that code alone.
 */
data class PpvTotalBalance(
    @c_2("currencyCode")
    val currencyCode: String? = null
)
