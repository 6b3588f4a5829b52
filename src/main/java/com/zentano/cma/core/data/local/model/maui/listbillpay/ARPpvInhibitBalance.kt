/*
 * Carries amount as unparsed text plus currency_code, both mapped by Gson and null when absent.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class ARPpvInhibitBalance(

    @field:SerializedName("amount")
    val amount: String? = null,

    @field:SerializedName("currency_code")
    val currencyCode: String? = null
)
