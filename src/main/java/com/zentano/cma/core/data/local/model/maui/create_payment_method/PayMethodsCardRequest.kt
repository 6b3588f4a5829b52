/*
 * Request body for a card pay method; the property paymentNickname is written to JSON under the
 * key "newNickname".
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName

data class PayMethodsCardRequest(
    @SerializedName("creditCardPayMethod")
    val creditCardPayMethod: PayMethodCardDetails? = null,
    @SerializedName("newNickname")
    val paymentNickname: String? = null
)
