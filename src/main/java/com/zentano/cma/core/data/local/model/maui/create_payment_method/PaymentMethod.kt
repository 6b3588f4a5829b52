package com.zentano.cma.core.data.local.model.maui.create_payment_method

import V6.c_2

/**
 * The null default allows a no-argument PaymentMethod(), and name may stay null.
 */
data class PaymentMethod(
    @c_2("name")
	val name: String? = null
)
