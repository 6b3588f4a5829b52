package com.zentano.cma.core.data.local.model.maui.create_payment_method

import V6.c_2

/**
 * All fields may be null. The annotation key spells isCreatePaymethod exactly as the response
 * does.
 */
data class CreatePayMethodRequest(
    @c_2("parent")
    val parent: String? = null,
    @c_2("isCreatePaymethod")
    val isCreatePaymethod: Boolean? = null,
    @c_2("payment")
    val payment: Payment? = null,
)
