package com.zentano.cma.core.data.local.model.maui.listbillpay

import serialization.JsonField

/**
 * All four nested values default to null; a missing key leaves that field null, so check each.
 */
data class ARPpvInhibitStatus(

    @field:JsonField("ppv_first_inhibited_date")
    val ppvFirstInhibitedDate: ARPpvFirstInhibitedDate? = null,

    @field:JsonField("ppv_inhibit_past_balance_due")
    val ppvInhibitPastBalanceDue: ARPpvInhibitPastBalanceDue? = null,

    @field:JsonField("ppv_total_balance")
    val ppvTotalBalance: ARPpvTotalBalance? = null,

    @field:JsonField("ppv_inhibit_balance")
    val ppvInhibitBalance: ARPpvInhibitBalance? = null
)
