/*
 * Groups the deauth end date, balance due and start date objects Gson parses from their snake_case
 * JSON keys; any may be null.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class ARDeauthStatus(

    @field:SerializedName("deauth_end_date")
    val deauthEndDate: ARDeauthEndDate? = null,

    @field:SerializedName("deauth_balance_due")
    val deauthBalanceDue: ARDeauthBalanceDue? = null,

    @field:SerializedName("deauth_start_date")
    val deauthStartDate: ARDeauthStartDate? = null
)
