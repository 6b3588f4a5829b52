/*
 * Holds bill communication choices parsed from JSON: paper bill and mail notice flags and an
 * email; every field defaults to null.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class BillCommunicationPreferences(
    @field:SerializedName("paperBillIndicator")
    val paperBillIndicator: Boolean? = null,
    @field:SerializedName("mailNotifyIndicator")
    val mailNotifyIndicator: Boolean? = null,
    @field:SerializedName("email")
    val email: String? = null
)
