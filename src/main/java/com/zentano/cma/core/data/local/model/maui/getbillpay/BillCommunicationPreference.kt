/*
 * Wraps the JSON billCommunicationPreference array as a list of preference details that may be
 * null.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class BillCommunicationPreference(
    @SerializedName("billCommunicationPreference")
    val billCommunicationPreferenceInfo: List<BillCommunicationPreferenceInfo>? = null
)
