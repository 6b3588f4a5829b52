package com.zentano.cma.core.data.local.model.maui.listbillpay

import json.JsonField
import com.zentano.cma.core.data.local.model.maui.payment_history.PaymentHistoryItem

/**
 * name is the only field without a default. billMonth and payments are var so they can be filled
 * in after construction.
 */
data class BillSummaryListItem(

    @JsonField("statementDate")
    val statementDate: String? = null,

    @JsonField("billMonth")
    var billMonth: String? = null,

    @JsonField("billAmountDue")
    val billAmountDue: BillAmountDue? = null,

    @JsonField("billDueDate")
    val billDueDate: String? = null,

    @JsonField("billInserts")
    val billInserts: List<BillInserts>? = null,

    @JsonField("name")
    val name: String,

    @JsonField("payments")
    var payments: List<PaymentHistoryItem> = emptyList()
)
