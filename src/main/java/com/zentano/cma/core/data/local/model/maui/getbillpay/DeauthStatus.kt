/*
 * Holds the deauth state, start and end dates as strings, plus a nested DeauthBalanceDue, which
 * Gson fills from same-named JSON keys; every field is nullable.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class DeauthStatus(
    @SerializedName("deauthState")
    val deauthState: String? = null,
    @SerializedName("deauthStartDate")
    val deauthStartDate: String? = null,
    @SerializedName("deauthEndDate")
    val deauthEndDate: String? = null,
    @SerializedName("deauthBalanceDue")
    val deauthBalanceDue: DeauthBalanceDue? = null
)
