/*
 * Gson fills the amount text and currency_code from JSON; absent keys stay null.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class ARDeauthBalanceDue(

    @field:SerializedName("amount")
    val amount: String? = null,

    @field:SerializedName("currency_code")
    val currencyCode: String? = null
)
