/*
 * Holds an amount due as a Double, read with camelCase keys, unlike the snake_case currency_code
 * in ARPpvTotalBalance.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class BillAmountDue(
    @SerializedName("amount")
    val amount: Double? = null,
    @SerializedName("currencyCode")
    val currencyCode: String? = null,
)
