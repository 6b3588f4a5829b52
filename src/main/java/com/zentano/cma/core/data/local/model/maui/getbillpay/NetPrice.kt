/*
 * Unlike FixAmount, amount here is a String and the currency key is snake_case currency_code.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class NetPrice(

    @SerializedName("amount")
    val amount: String? = null,

    @SerializedName("currency_code")
    val currencyCode: String? = null
)
