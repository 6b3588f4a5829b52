/*
 * Gson model for a bill summary list, plus an extension that derives each item's month label from
 * its statement date.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.util.DateNTimeUtil

data class Bills(
    @SerializedName("billSummaryList")
    val billSummaryList: List<BillSummaryListItem>? = null
)

/**
 * Changes each item in place and returns the same items in a new list; a null billSummaryList
 * yields an empty list.
 */
fun Bills.addBillMonth(): List<BillSummaryListItem> {
    val items = mutableListOf<BillSummaryListItem>()
    billSummaryList?.forEach {
        val billMonth = DateNTimeUtil.getMonthYearFormat(it.statementDate ?: "")
        it.billMonth = billMonth
        items.add(it)
    }
    return items
}
