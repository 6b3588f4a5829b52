/*
 * Same fields as FixAmount, read by Gson from the amount and currencyCode keys; missing ones stay
 * null.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class NextPaybillAmount(

    @SerializedName("currencyCode")
    val currencyCode: String? = null,

    @SerializedName("amount")
    val amount: Double? = null
)
