package com.zentano.cma.core.data.local.model.maui.payment_history

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentAmount

/**
 * name is the only required argument. The var fields can change after construction and still count
 * in equals and hashCode. isImmediate is true when the constructor call omits it.
 */
data class PaymentHistoryItem constructor(
    @SerializedName("name") val name: String,
    @SerializedName("billMonth") var billMonth: String? = null,
    @SerializedName("payMethod") val payMethod: PayMethod? = null,
    @SerializedName("paymentDate") val paymentDate: String? = null,
    @SerializedName("paymentUpdateDate") var paymentUpdateDate: String? = null,
    @SerializedName("paymentErrorCode") var paymentErrorCode: String? = null,
    @SerializedName("paymentErrorDescription") val paymentErrorDescription: String? = null,
    @SerializedName("paymentPosted") var paymentPosted: String? = null,
    @SerializedName("paymentAmount") val paymentAmount: PaymentAmount?= null,
    @SerializedName("paymentStatus") val paymentStatus: String? = null,
    @SerializedName("paymentConfirmationNumber") val paymentConfirmationNumber: String? = null,
    @SerializedName("isImmediate") var isImmediate: Boolean = true,
)
