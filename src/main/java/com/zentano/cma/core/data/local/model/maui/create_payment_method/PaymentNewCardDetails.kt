/*
 * Holds a card's billing address, masked number, type, expiry and cardholder name as a Gson-mapped
 * JSON object. Every field is a nullable string defaulting to null, so an absent key stays null.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName

/**
 * The explicit serialized names keep the JSON keys fixed even if a property is renamed.
 */
data class PaymentNewCardDetails(
	@SerializedName("addressLine1")
	val addressLine1: String? = null,
	@SerializedName("addressLine2")
	val addressLine2: String? = null,
	@SerializedName("city")
	val city: String? = null,
	@SerializedName("state")
	val state: String? = null,
	@SerializedName("zip")
	val zip: String? = null,
	@SerializedName("maskedCreditCardNumber")
	val maskedCreditCardNumber: String? = null,
	@SerializedName("methodType")
	val methodType: String? = null,
	@SerializedName("expiryDate")
	val expiryDate: String? = null,
	@SerializedName("cardType")
	val cardType: String? = null,
	@SerializedName("nameOnCard")
	val nameOnCard: String? = null,
)
