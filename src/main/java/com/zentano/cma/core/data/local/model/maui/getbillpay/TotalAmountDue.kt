/*
 * Gson reads the total due as a Double, keyed by amount and currencyCode.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class TotalAmountDue(

		@field:SerializedName("amount")
	val amount: Double? = null,

		@field:SerializedName("currencyCode")
	val currencyCode: String? = null
)
