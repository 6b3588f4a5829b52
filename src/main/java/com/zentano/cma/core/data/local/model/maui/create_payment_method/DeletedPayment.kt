/*
 * Gson-mapped record of a payment that reuses PayMethod and PaymentAmount from the getbillpay
 * models, alongside name, date, status and posted values.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentAmount

/**
 * Every property is nullable with a null default, so any key missing from the JSON stays null;
 * dates and status stay raw strings and are never parsed here.
 */
data class DeletedPayment (
    @field:SerializedName("payMethod") val payMethod: PayMethod? = null,
    @field:SerializedName("name") val name: String? = null,
    @field:SerializedName("paymentDate") val paymentDate: String? = null,
    @field:SerializedName("paymentAmount") val paymentAmount: PaymentAmount? = null,
    @field:SerializedName("paymentStatus") val paymentStatus: String? = null,
    @field:SerializedName("paymentPosted") val paymentPosted: String? = null
)
