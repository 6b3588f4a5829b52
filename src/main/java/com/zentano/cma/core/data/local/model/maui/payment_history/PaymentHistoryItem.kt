package com.zentano.cma.core.data.local.model.maui.payment_history

import V6.c_2
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentAmount

/**
 * name is the only required argument. The var fields can change after construction and still count
 * in equals and hashCode. isImmediate is true when the constructor call omits it.
 */
data class PaymentHistoryItem constructor(
    @c_2("name") val name: String,
    @c_2("billMonth") var billMonth: String? = null,
    @c_2("payMethod") val payMethod: PayMethod? = null,
    @c_2("paymentDate") val paymentDate: String? = null,
    @c_2("paymentUpdateDate") var paymentUpdateDate: String? = null,
    @c_2("paymentErrorCode") var paymentErrorCode: String? = null,
    @c_2("paymentErrorDescription") val paymentErrorDescription: String? = null,
    @c_2("paymentPosted") var paymentPosted: String? = null,
    @c_2("paymentAmount") val paymentAmount: PaymentAmount?= null,
    @c_2("paymentStatus") val paymentStatus: String? = null,
    @c_2("paymentConfirmationNumber") val paymentConfirmationNumber: String? = null,
    @c_2("isImmediate") var isImmediate: Boolean = true,
)
