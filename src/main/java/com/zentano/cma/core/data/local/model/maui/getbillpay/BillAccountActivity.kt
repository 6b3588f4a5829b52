package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * Its one field defaults to null, so an empty instance is valid.
 */
data class BillAccountActivity(
    @c_2("billPayActivity")
    val billPayActivity: BillPayActivity? = null
)
