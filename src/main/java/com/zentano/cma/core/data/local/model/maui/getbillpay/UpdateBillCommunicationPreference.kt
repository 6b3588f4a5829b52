/*
 * Gson-mapped wrapper holding an optional bill communication preference, read from the
 * billCommunicationPreference key.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class UpdateBillCommunicationPreference(
    @SerializedName("billCommunicationPreference")
    val billCommunicationPreferenceInfo: BillCommunicationPreferenceInfo? = null
)
