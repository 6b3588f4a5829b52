/*
 * Wraps an optional bill account under a fixed default id string.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

data class BillAccountDataHolder(
    val id: String = "bill_account_id",
    val billAccount: BillAccount? = null,
    val hasNewDiscount: String? = null
)
