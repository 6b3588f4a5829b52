package com.zentano.cma.core.data.local.model.maui.consolidated_details

import V6.c_2
import com.zentano.cma.core.data.local.model.maui.listbillpay.BillSummaryListItem
import com.zentano.cma.core.data.local.model.maui.payment_history.PaymentHistoryItem

/**
 * billSummaryList entries may be null; payments entries may not, though either list may.
 */
data class BillDetails(
    @c_2("billSummaryList")
    val billSummaryList: List<BillSummaryListItem?>? = null,
	@c_2("payments")
	val payments: List<PaymentHistoryItem>? = null
)
