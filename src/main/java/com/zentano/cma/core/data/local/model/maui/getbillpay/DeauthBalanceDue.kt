package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * Holds only a currency code with no amount field; it defaults to null.
 */
data class DeauthBalanceDue(
    @c_2("currencyCode")
    val currencyCode: String? = null
)
