package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * hasNewDiscount is a String, not a Boolean; both fields default to null.
 */
data class BillAccount(
    @c_2("billAccount")
    val billAccount: BillAccountX? = null,
    @c_2("hasNewDiscount")
    val hasNewDiscount: String? = null
)
