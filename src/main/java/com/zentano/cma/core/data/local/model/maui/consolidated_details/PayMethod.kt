/*
 * Names a payment method and, for cards, holds the card details; either may be null.
 */
package com.zentano.cma.core.data.local.model.maui.consolidated_details

import com.google.gson.annotations.SerializedName

data class PayMethod(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("creditCardPayMethod")
    val creditCardPayMethod: CreditCardPayMethod? = null
)
