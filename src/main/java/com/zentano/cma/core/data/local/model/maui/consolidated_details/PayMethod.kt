package com.zentano.cma.core.data.local.model.maui.consolidated_details

import V6.c_2

/**
 * creditCardPayMethod defaults to null; check it before reading card fields.
 */
data class PayMethod(
    @c_2("name")
    val name: String? = null,
    @c_2("creditCardPayMethod")
    val creditCardPayMethod: CreditCardPayMethod? = null
)
