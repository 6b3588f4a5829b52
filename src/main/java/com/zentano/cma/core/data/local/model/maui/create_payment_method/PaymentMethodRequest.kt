/*
 * Gson-serialized request carrying an optional card or bank EFT pay method, each null by default.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod

data class PaymentMethodRequest(
    @SerializedName("creditCardPayMethod")
	val creditCardPayMethod: PaymentNewCardDetails? = null,
    @SerializedName("bankEftPayMethod")
	val bankEftPayMethod: BankEftPayMethod? = null,
	@SerializedName("newNickname")
	val paymentNickname:String?=null
)
