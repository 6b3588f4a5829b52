/*
 * Pairs a Payments value with an id that defaults to "list_payments_id".
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.zentano.cma.core.data.local.model.maui.listbillpay.Payments

data class ListPaymentsDataHolder(
    val id: String = "list_payments_id",
    val payments: Payments? = null
)
