package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

/**
 * hasNewDiscount is a String, not a Boolean; both fields default to null.
 */
data class BillAccount(
    @SerializedName("billAccount")
    val billAccount: BillAccountX? = null,
    @SerializedName("hasNewDiscount")
    val hasNewDiscount: String? = null
)
