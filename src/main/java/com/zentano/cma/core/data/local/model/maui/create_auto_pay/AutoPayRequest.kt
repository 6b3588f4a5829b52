package com.zentano.cma.core.data.local.model.maui.create_auto_pay

import V6.c_2

/**
 * Holds at most one payment method; payMethod is null unless set.
 */
data class AutoPayRequest(
    @c_2("payMethod")
    val payMethod: PaymentMethodForAutoPay? = null
)
