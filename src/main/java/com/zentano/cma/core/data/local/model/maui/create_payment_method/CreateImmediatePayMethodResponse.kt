/*
 * Models the reply to creating an immediate payment method, holding payment, deleted-payment,
 * confirmation and status data that Gson fills from the matching JSON keys.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName

/**
 * Each field is nullable and defaults to null, so any key missing from the JSON leaves its field
 * null; the property isCreatePayMethod maps to the JSON key isCreatePaymethod.
 */
data class CreateImmediatePayMethodResponse(
    @SerializedName("parent")
    val parent: String? = null,
    @SerializedName("isCreatePaymethod")
    val isCreatePayMethod: Boolean? = null,
    @SerializedName("payment")
    val payment: PaymentResponse? = null,
    @SerializedName("responseInfo")
    val responseInfo: ResponseInfo? = null,
    @SerializedName("confirmationNumber")
    val confirmationNumber: String? = null,
    @SerializedName("deletedPayment")
    val deletedPayment: DeletedPayment? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("message")
    val message: String? = null
)
