package com.zentano.cma.core.data.local.model.maui.create_auto_pay

import V6.c_2

/**
 * Carries only name, which defaults to null.
 */
data class PaymentMethodForAutoPay(
    @c_2("name")
    val name: String? = null
)
