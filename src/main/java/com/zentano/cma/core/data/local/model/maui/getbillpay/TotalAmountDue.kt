package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * Same shape and keys as StatementBalance, and amount is a nullable Double.
 */
data class TotalAmountDue(

		@field:JsonField("amount")
	val amount: Double? = null,

		@field:JsonField("currencyCode")
	val currencyCode: String? = null
)
