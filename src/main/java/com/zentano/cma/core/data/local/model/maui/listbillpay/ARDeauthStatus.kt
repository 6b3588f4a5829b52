package com.zentano.cma.core.data.local.model.maui.listbillpay

import serialization.JsonField

/**
 * Every nested object is optional, so null-check each one before reading its fields.
 */
data class ARDeauthStatus(

    @field:JsonField("deauth_end_date")
    val deauthEndDate: ARDeauthEndDate? = null,

    @field:JsonField("deauth_balance_due")
    val deauthBalanceDue: ARDeauthBalanceDue? = null,

    @field:JsonField("deauth_start_date")
    val deauthStartDate: ARDeauthStartDate? = null
)
