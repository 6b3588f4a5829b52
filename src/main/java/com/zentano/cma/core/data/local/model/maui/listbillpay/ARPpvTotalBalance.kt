/*
 * Holds a balance read from JSON, with the amount kept as text rather than a number, e.g. "12.50".
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class ARPpvTotalBalance(
    @SerializedName("amount")
    val amount: String? = null,
    @SerializedName("currency_code")
    val currencyCode: String? = null,
)
