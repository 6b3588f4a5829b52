/*
 * Gson-mapped amount as a Double with its currency code; either stays null when absent.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class FixAmount(

    @SerializedName("amount")
    val amount: Double? = null,

    @SerializedName("currencyCode")
    val currencyCode: String? = null
)
