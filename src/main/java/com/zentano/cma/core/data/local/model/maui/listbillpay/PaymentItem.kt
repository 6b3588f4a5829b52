/*
 * Holds one entry of a bill-pay payment list, filled from JSON by Gson through the serialized
 * names; every field is nullable and defaults to null.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillDefaultPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentAmount

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can use
 * before setting fields.
 */
data class PaymentItem(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("payMethod")
    val payMethod: BillDefaultPayMethod?= null,
    @SerializedName("paymentAmount")
    val paymentAmount: PaymentAmount? = null,
    @SerializedName("paymentDate")
    val paymentDate: String? = null,
    @SerializedName("paymentStatus")
    val paymentStatus: String? = null,
    @SerializedName("paymentPosted")
    val paymentPosted: String? = null,
)
