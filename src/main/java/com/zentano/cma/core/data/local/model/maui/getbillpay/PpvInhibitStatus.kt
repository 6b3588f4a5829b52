/*
 * Groups the first-inhibited date string with three nested balance objects; Gson fills each from
 * the JSON key of the same name.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

/**
 * Each field is nullable and defaults to null when its key is missing.
 */
data class PpvInhibitStatus(
    @SerializedName("ppvFirstInhibitedDate")
    val ppvFirstInhibitedDate: String? = null,

    @SerializedName("ppvInhibitBalance")
    val ppvInhibitBalance: PpvInhibitBalance? = null,

    @SerializedName("ppvTotalBalance")
    val ppvTotalBalance: PpvTotalBalance? = null,

    @SerializedName("ppvInhibitPastBalanceDue")
    val ppvInhibitPastBalanceDue: PpvInhibitPastBalanceDue? = null
)
