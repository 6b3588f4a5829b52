package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreditCardPayMethod

/**
 * Bank and card fields are both nullable; nothing here forces exactly one set.
 */
data class PayMethod(

	@c_2("bankEftPayMethod")
	val bankEftPayMethod: BankEftPayMethod? = null,
	@c_2("creditCardPayMethod")
	val creditCardPayMethod: CreditCardPayMethod? = null,
	@c_2("name")
	val name: String? = null
)
