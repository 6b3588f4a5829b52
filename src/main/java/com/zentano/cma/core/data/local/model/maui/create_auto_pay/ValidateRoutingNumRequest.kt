package com.zentano.cma.core.data.local.model.maui.create_auto_pay

import V6.c_2

/**
 * Same parent and routingNumber fields as ValidateAccountNumRequest, without bankAccountNumber.
 */
data class ValidateRoutingNumRequest(
    @c_2("parent")
    val parent: String? = null,

    @c_2("routingNumber")
    val routingNumber: String? = null
)
