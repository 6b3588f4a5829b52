/*
 * Pairs an optional BillAccountActivity with an id that defaults to a fixed string.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

data class BillAccountActivityDataHolder(
    val id: String = "bill_account_activity_id",
    val billAccountActivity: BillAccountActivity? = null,
)
