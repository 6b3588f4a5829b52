package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * A null list is kept as null, not turned into an empty list.
 */
data class BillCommunicationPreference(
    @c_2("billCommunicationPreference")
    val billCommunicationPreferenceInfo: List<BillCommunicationPreferenceInfo>? = null
)
