/*
 * Gson model for one bill summary, holding statement and due dates, amount due, inserts, a name
 * and payments.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.payment_history.PaymentHistoryItem

data class BillSummaryListItem(

    @SerializedName("statementDate")
    val statementDate: String? = null,

    @SerializedName("billMonth")
    var billMonth: String? = null,

    @SerializedName("billAmountDue")
    val billAmountDue: BillAmountDue? = null,

    @SerializedName("billDueDate")
    val billDueDate: String? = null,

    @SerializedName("billInserts")
    val billInserts: List<BillInserts>? = null,

    @SerializedName("name")
    val name: String,

    @SerializedName("payments")
    var payments: List<PaymentHistoryItem> = emptyList()
)
