package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * Every field, including each nested balance, defaults to null, so any may be absent
 * independently.
 */
data class PpvInhibitStatus(
    @c_2("ppvFirstInhibitedDate")
    val ppvFirstInhibitedDate: String? = null,

    @c_2("ppvInhibitBalance")
    val ppvInhibitBalance: PpvInhibitBalance? = null,

    @c_2("ppvTotalBalance")
    val ppvTotalBalance: PpvTotalBalance? = null,

    @c_2("ppvInhibitPastBalanceDue")
    val ppvInhibitPastBalanceDue: PpvInhibitPastBalanceDue? = null
)
