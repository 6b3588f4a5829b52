/*
 * Gson model holding only a currency code, read from the snake_case key currency_code.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class Payment(

	@SerializedName("currency_code")
	val currencyCode: String? = null
)
