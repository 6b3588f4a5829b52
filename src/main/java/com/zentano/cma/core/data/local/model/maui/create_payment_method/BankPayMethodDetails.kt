package com.zentano.cma.core.data.local.model.maui.create_payment_method

import V6.c_2

/**
 * Every field is nullable and defaults to null, so partial details can be built.
 */
data class BankPayMethodDetails(
    @c_2("nameOnAccount")
    val nameOnAccount: String? = null,

    @c_2("maskedBankAccountNumber")
    val maskedBankAccountNumber: String? = null,

    @c_2("accountType")
    val accountType: String? = null,

    @c_2("routingNumber")
    val routingNumber: String? = null
)
