/*
 * Gson fills amount and currency_code from JSON strings; either stays null if its key is missing.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class ARPpvInhibitPastBalanceDue(

    @field:SerializedName("amount")
    val amount: String? = null,

    @field:SerializedName("currency_code")
    val currencyCode: String? = null
)
