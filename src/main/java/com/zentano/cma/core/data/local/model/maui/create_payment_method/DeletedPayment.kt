package com.zentano.cma.core.data.local.model.maui.create_payment_method

import V6.c_2
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentAmount

/**
 * All fields default to null, so absent keys stay null, and date and status values stay raw
 * strings.
 */
data class DeletedPayment (
    @field:c_2("payMethod") val payMethod: PayMethod? = null,
    @field:c_2("name") val name: String? = null,
    @field:c_2("paymentDate") val paymentDate: String? = null,
    @field:c_2("paymentAmount") val paymentAmount: PaymentAmount? = null,
    @field:c_2("paymentStatus") val paymentStatus: String? = null,
    @field:c_2("paymentPosted") val paymentPosted: String? = null
)
