package com.zentano.cma.core.data.local.model.maui.listbillpay

import serialization.JsonField

/**
 * Keys here are snake_case. Each status stays null when the field is missing.
 */
data class AccountRestrictionX(
    @JsonField("name")
    val name: String? = null,
    @JsonField("ppv_inhibit_status")
    val ppvInhibitStatus: ARPpvInhibitStatus? = null,
    @JsonField("deauth_status")
    val deauthStatus: ARDeauthStatus? = null,
)
