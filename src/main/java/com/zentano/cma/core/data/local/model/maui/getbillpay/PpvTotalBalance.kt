/*
 * Carries a total balance's currency code, read from JSON key currencyCode.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class PpvTotalBalance(
    @SerializedName("currencyCode")
    val currencyCode: String? = null
)
