/*
 * Pairs one bill summary with its payment history; the summary is fixed at construction, while the
 * payment list can be swapped later through the setter.
 */
package com.zentano.cma.core.data.local.model.maui

import com.zentano.cma.core.data.local.model.maui.listbillpay.BillSummaryListItem
import com.zentano.cma.core.data.local.model.maui.payment_history.PaymentHistoryItem

data class BillWithPayments(
    private val billSummaryListItem: BillSummaryListItem,
    private var paymentHistoryItem: List<PaymentHistoryItem>
){
    fun getBillSummaryListItem(): BillSummaryListItem = billSummaryListItem
    fun getPaymentHistoryItem(): List<PaymentHistoryItem> = paymentHistoryItem
    /**
     * Replaces the whole list reference instead of merging entries into it.
     */
    fun setPaymentHistoryItem(list: List<PaymentHistoryItem>){
        paymentHistoryItem = list
    }
}
