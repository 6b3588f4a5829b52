/*
 * Holds a bill's summary list and its payment history as parsed from JSON; either list is null
 * when its key is absent.
 */
package com.zentano.cma.core.data.local.model.maui.consolidated_details

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.listbillpay.BillSummaryListItem
import com.zentano.cma.core.data.local.model.maui.payment_history.PaymentHistoryItem

data class BillDetails(
    @SerializedName("billSummaryList")
    val billSummaryList: List<BillSummaryListItem?>? = null,
	@SerializedName("payments")
	val payments: List<PaymentHistoryItem>? = null
)
