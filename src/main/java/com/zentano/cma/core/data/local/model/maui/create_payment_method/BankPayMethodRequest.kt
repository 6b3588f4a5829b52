package com.zentano.cma.core.data.local.model.maui.create_payment_method

import V6.c_2

/**
 * Both fields may be null, and the annotation keys differ from the property names.
 */
data class BankPayMethodRequest(
    @c_2("bankEftPayMethod")
    val bankPayMethodDetails: BankPayMethodDetails? = null,

    @c_2("newNickname")
    val paymentNickname: String? = null
)
