/*
 * Gson model of an amount with its currency; unlike Payment, its currency key is the camelCase
 * currencyCode.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class PaymentAmount(

	@SerializedName("amount")
	val amount: Double? = null,
	@SerializedName("currencyCode")
	val currencyCode: String? = null
)
