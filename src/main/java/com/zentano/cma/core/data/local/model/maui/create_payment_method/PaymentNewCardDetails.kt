package com.zentano.cma.core.data.local.model.maui.create_payment_method

import json.JsonField

/**
 * All fields are optional strings that default to null. Callers set only what they have, and
 * readers must handle null for each.
 */
data class PaymentNewCardDetails(
	@JsonField("addressLine1")
	val addressLine1: String? = null,
	@JsonField("addressLine2")
	val addressLine2: String? = null,
	@JsonField("city")
	val city: String? = null,
	@JsonField("state")
	val state: String? = null,
	@JsonField("zip")
	val zip: String? = null,
	@JsonField("maskedCreditCardNumber")
	val maskedCreditCardNumber: String? = null,
	@JsonField("methodType")
	val methodType: String? = null,
	@JsonField("expiryDate")
	val expiryDate: String? = null,
	@JsonField("cardType")
	val cardType: String? = null,
	@JsonField("nameOnCard")
	val nameOnCard: String? = null,
)
