/*
 * Balance-due holder whose only field, read from JSON, is the currency code.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class DeauthBalanceDue(
    @SerializedName("currencyCode")
    val currencyCode: String? = null
)
