package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * Every field defaults to null, so absent JSON keys stay unset; dates remain unparsed strings.
 */
data class DeauthStatus(
    @JsonField("deauthState")
    val deauthState: String? = null,
    @JsonField("deauthStartDate")
    val deauthStartDate: String? = null,
    @JsonField("deauthEndDate")
    val deauthEndDate: String? = null,
    @JsonField("deauthBalanceDue")
    val deauthBalanceDue: DeauthBalanceDue? = null
)
