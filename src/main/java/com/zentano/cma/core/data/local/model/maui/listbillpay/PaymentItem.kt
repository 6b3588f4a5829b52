package com.zentano.cma.core.data.local.model.maui.listbillpay

import V6.c_2
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillDefaultPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentAmount

/**
 * Every field is nullable and defaults to null, so an empty item is valid. Dates and status stay
 * raw strings. payMethod is a BillDefaultPayMethod, not PayMethod.
 */
data class PaymentItem(
    @c_2("name")
    val name: String? = null,
    @c_2("payMethod")
    val payMethod: BillDefaultPayMethod?= null,
    @c_2("paymentAmount")
    val paymentAmount: PaymentAmount? = null,
    @c_2("paymentDate")
    val paymentDate: String? = null,
    @c_2("paymentStatus")
    val paymentStatus: String? = null,
    @c_2("paymentPosted")
    val paymentPosted: String? = null,
)
