package com.zentano.cma.core.data.local.model.maui.create_payment_method

import json.JsonField

/**
 * Wraps one PayMethodAllDetails under the JSON key "payment". A default-constructed request leaves
 * it null.
 */
data class PaymentNewCardRequest(
	@JsonField("payment")
	val payment: PayMethodAllDetails? = null,
)
