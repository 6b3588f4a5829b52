package com.zentano.cma.core.data.local.model.maui.create_payment_method

import V6.c_2

/**
 * Every field defaults to null, so callers must null-check each one, including the
 * isCreatePayMethod Boolean.
 */
data class CreateImmediatePayMethodResponse(
    @c_2("parent")
    val parent: String? = null,
    @c_2("isCreatePaymethod")
    val isCreatePayMethod: Boolean? = null,
    @c_2("payment")
    val payment: PaymentResponse? = null,
    @c_2("responseInfo")
    val responseInfo: ResponseInfo? = null,
    @c_2("confirmationNumber")
    val confirmationNumber: String? = null,
    @c_2("deletedPayment")
    val deletedPayment: DeletedPayment? = null,
    @c_2("code")
    val code: String? = null,
    @c_2("message")
    val message: String? = null
)
