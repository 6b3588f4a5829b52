package com.zentano.cma.core.data.local.model.maui.create_auto_pay

import V6.c_2

/**
 * No length or digit rule is applied here, and each value defaults to null.
 */
data class ValidateAccountNumRequest(
    @c_2("parent")
    val parent: String? = null,

    @c_2("routingNumber")
    val routingNumber: String? = null,

    @c_2("bankAccountNumber")
    val bankAccountNumber: String? = null
)
