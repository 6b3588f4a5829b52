/*
 * Carries a bill's communication settings read by Gson: email, name and flags for mail notices,
 * paper bills and terms.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other fields, paperBillIndicator defaults to false instead of null.
 */
data class BillCommunicationPreferenceInfo(
    @field:SerializedName("email")
    val email: String? = null,
    @field:SerializedName("mailNotifyIndicator")
    val mailNotifyIndicator: Boolean? = null,
    @field:SerializedName("name")
    val name: String? = null,
    @field:SerializedName("paperBillIndicator")
    val paperBillIndicator: Boolean? = false,
    @field:SerializedName("termsConditions")
    val termsConditions: Boolean? = null
)
