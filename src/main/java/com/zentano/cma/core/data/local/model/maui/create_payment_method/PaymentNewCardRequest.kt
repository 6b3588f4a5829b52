/*
 * Wraps a PayMethodAllDetails under the JSON key "payment"; it is null when absent.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName

data class PaymentNewCardRequest(
	@SerializedName("payment")
	val payment: PayMethodAllDetails? = null,
)
