/*
 * Describes a stored credit card as parsed from JSON: masked number, type, expiry, cardholder name
 * and billing address.
 */
package com.zentano.cma.core.data.local.model.maui.consolidated_details

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Kotlin emits a no-arg constructor and Gson keeps null, or false
 * for isServiceAddress, for any key missing from the JSON.
 */
data class CreditCardPayMethod(
    @SerializedName("expiryDate")
    val expiryDate: String? = null,
    @SerializedName("zip")
    val zip: String? = null,
    @SerializedName("methodType")
    val methodType: String? = null,
    @SerializedName("nameOnCard")
    val nameOnCard: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("cardType")
    val cardType: String? = null,
    @SerializedName("addressLine1")
    val addressLine1: String? = null,
    @SerializedName("addressLine2")
    val addressLine2: String? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("maskedCreditCardNumber")
    val maskedCreditCardNumber: String? = null,
    @SerializedName("isServiceAddress")
    val isServiceAddress: Boolean = false
)
