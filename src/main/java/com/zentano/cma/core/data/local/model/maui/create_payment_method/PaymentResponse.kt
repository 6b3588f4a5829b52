package com.zentano.cma.core.data.local.model.maui.create_payment_method

import json.JsonField
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentAmount

/**
 * Every field defaults to null, so readers must handle null for each, including the Boolean flags.
 */
data class PaymentResponse(
	@JsonField("name")
	val name: String? = null,
	@JsonField("payMethod")
	val payMethod: PaymentMethod? = null,
	@JsonField("paymentAmount")
	val paymentAmount: PaymentAmount? = null,
	@JsonField("paymentDate")
	val paymentDate: Boolean? = null,
	@JsonField("isImmediate")
	val isImmediate: Boolean? = null,
)
