package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * Same JSON keys as BillCommunicationPreferenceInfo, minus name and termsConditions; all default
 * null.
 */
data class BillCommunicationPreferences(
    @field:JsonField("paperBillIndicator")
    val paperBillIndicator: Boolean? = null,
    @field:JsonField("mailNotifyIndicator")
    val mailNotifyIndicator: Boolean? = null,
    @field:JsonField("email")
    val email: String? = null
)
