/*
 * Gson model pairing an account number with its display form, both optional.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class Legacy(
    @SerializedName("accountNumber")
    val accountNumber: String? = null,

    @SerializedName("displayAccountNumber")
    val displayAccountNumber: String? = null
)
