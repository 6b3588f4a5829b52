/*
 * Gson model of a named payment method that can carry a bank EFT or a credit card variant, each
 * typed from another model package and left null when its key is absent.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreditCardPayMethod

data class PayMethod(

	@SerializedName("bankEftPayMethod")
	val bankEftPayMethod: BankEftPayMethod? = null,
	@SerializedName("creditCardPayMethod")
	val creditCardPayMethod: CreditCardPayMethod? = null,
	@SerializedName("name")
	val name: String? = null
)
