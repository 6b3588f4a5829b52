package com.zentano.cma.core.data.local.model.maui.create_payment_method

import V6.c_2
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod

/**
 * All fields default to null, so callers fill only what applies; paymentNickname is tagged
 * "newNickname", not its property name.
 */
data class PaymentMethodRequest(
    @c_2("creditCardPayMethod")
	val creditCardPayMethod: PaymentNewCardDetails? = null,
    @c_2("bankEftPayMethod")
	val bankEftPayMethod: BankEftPayMethod? = null,
	@c_2("newNickname")
	val paymentNickname:String?=null
)
