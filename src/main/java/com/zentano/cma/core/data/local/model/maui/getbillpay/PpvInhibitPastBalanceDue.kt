package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * Carries only a currency code, which stays null whenever it is not supplied.
 */
data class PpvInhibitPastBalanceDue(
    @c_2("currencyCode")
    val currencyCode: String? = null
)
