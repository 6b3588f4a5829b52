package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * Every parameter defaults to null, so an instance can be built with no arguments.
 */
data class UpdateBillCommunicationPreference(
    @c_2("billCommunicationPreference")
    val billCommunicationPreferenceInfo: BillCommunicationPreferenceInfo? = null
)
