/*
 * Bundles a statement date with an optional payment history item and bill summary; any field may
 * be null.
 */
package billpay

import com.zentano.cma.core.data.local.model.maui.listbillpay.BillSummaryListItem
import com.zentano.cma.core.data.local.model.maui.payment_history.PaymentHistoryItem

data class BillingHistoryData(
    val statementDate: String?,
    val payment: PaymentHistoryItem?,
    val billSummary: BillSummaryListItem?,
)
