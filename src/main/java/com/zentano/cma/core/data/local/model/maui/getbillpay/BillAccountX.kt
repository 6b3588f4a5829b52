package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * Only name has no default, so it must always be supplied. Absent flags fall back to false and
 * other fields to null. The paymethods property is read from "payMethods".
 */
data class BillAccountX(
    @c_2("defaultPayMethod")
    val defaultPayMethod: BillDefaultPayMethod? = null,

    @c_2("payMethods")
    val paymethods: List<PayMethod>? = null,

    @c_2("externalSystemAccountNumber")
    val externalSystemAccountNumber: String? = null,

    @c_2("billCommunicationPreferences")
    val billCommunicationPreferences: BillCommunicationPreferences? = null,

    @c_2("name")
    val name: String,

    @c_2("autoPay")
    val autoPay: AutoPay? = null,

    @c_2("classCodeIndicator")
    val classCodeIndicator: Boolean = false,

    @c_2("manualBlockIndicator")
    val manualBlockIndicator: Boolean = false,

    @c_2("hasDiscount")
    val hasDiscount: Boolean = false,

    @c_2("discountType")
    val discountType: String? = null,

    @c_2("discountEligible")
    val discountEligible: Boolean = false
)
