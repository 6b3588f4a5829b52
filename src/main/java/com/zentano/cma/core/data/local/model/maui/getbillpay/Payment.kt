package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * Holds only a currency code, keyed in snake_case unlike PaymentAmount.
 */
data class Payment(

	@c_2("currency_code")
	val currencyCode: String? = null
)
