package com.zentano.cma.core.data.local.model.maui.listbillpay

import V6.c_2

/**
 * payments may be null as well as empty; callers must handle both.
 */
data class Payments(
    @c_2("payments")
    val payments: List<PaymentItem>? = null
)
