/*
 * Nests the PPV first inhibited date, past balance due, total balance and inhibit balance objects,
 * each bound by Gson to its snake_case JSON key and left null when that key is absent.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class ARPpvInhibitStatus(

    @field:SerializedName("ppv_first_inhibited_date")
    val ppvFirstInhibitedDate: ARPpvFirstInhibitedDate? = null,

    @field:SerializedName("ppv_inhibit_past_balance_due")
    val ppvInhibitPastBalanceDue: ARPpvInhibitPastBalanceDue? = null,

    @field:SerializedName("ppv_total_balance")
    val ppvTotalBalance: ARPpvTotalBalance? = null,

    @field:SerializedName("ppv_inhibit_balance")
    val ppvInhibitBalance: ARPpvInhibitBalance? = null
)
