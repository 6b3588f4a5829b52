/*
 * Maps a payment's name, pay method, amount, date and immediate flag to and from JSON. Every field
 * is nullable, so callers must handle missing keys.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentAmount

/**
 * isImmediate is a nullable Boolean, so a missing key stays distinct from false.
 */
data class PaymentResponse(
	@SerializedName("name")
	val name: String? = null,
	@SerializedName("payMethod")
	val payMethod: PaymentMethod? = null,
	@SerializedName("paymentAmount")
	val paymentAmount: PaymentAmount? = null,
	@SerializedName("paymentDate")
	val paymentDate: String? = null,
	@SerializedName("isImmediate")
	val isImmediate: Boolean? = null,
)
