/*
 * Describes a card pay method as Gson maps it: billing address lines, city, state and zip, plus a
 * masked card number, method type, expiry, card type and cardholder name.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName

data class PayMethodCardDetails (
    @field:SerializedName("addressLine1") val addressLine1: String? = null,
    @field:SerializedName("addressLine2") val addressLine2: String? = null,
    @field:SerializedName("city") val city: String? = null,
    @field:SerializedName("state") val state: String? = null,
    @field:SerializedName("zip") val zip: String? = null,
    @field:SerializedName("maskedCreditCardNumber") val maskedCreditCardNumber: String? = null,
    @field:SerializedName("methodType") val methodType: String? = null,
    @field:SerializedName("expiryDate") val expiryDate: String? = null,
    @field:SerializedName("cardType") val cardType: String? = null,
    @field:SerializedName("nameOnCard") val nameOnCard: String? = null
)
