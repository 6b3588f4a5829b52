package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * When built without it, paperBillIndicator is false, not null, unlike the other fields here.
 */
data class BillCommunicationPreferenceInfo(
    @field:JsonField("email")
    val email: String? = null,
    @field:JsonField("mailNotifyIndicator")
    val mailNotifyIndicator: Boolean? = null,
    @field:JsonField("name")
    val name: String? = null,
    @field:JsonField("paperBillIndicator")
    val paperBillIndicator: Boolean? = false,
    @field:JsonField("termsConditions")
    val termsConditions: Boolean? = null
)
