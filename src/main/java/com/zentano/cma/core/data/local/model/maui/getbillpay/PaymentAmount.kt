package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * Same fields as PastDueAmount; both default to null when not given.
 */
data class PaymentAmount(

	@c_2("amount")
	val amount: Double? = null,
	@c_2("currencyCode")
	val currencyCode: String? = null
)
