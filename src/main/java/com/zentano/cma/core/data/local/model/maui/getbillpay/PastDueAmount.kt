/*
 * Gson model of a past-due amount with its currency code, both nullable.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class PastDueAmount(

	@SerializedName("currencyCode")
	val currencyCode: String? = null,
	@SerializedName("amount")
	val amount: Double? = null
)
