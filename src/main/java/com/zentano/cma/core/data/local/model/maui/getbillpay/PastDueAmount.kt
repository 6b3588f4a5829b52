package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * The amount is a nullable Double, with its currency code kept separately.
 */
data class PastDueAmount(

	@c_2("currencyCode")
	val currencyCode: String? = null,
	@c_2("amount")
	val amount: Double? = null
)
