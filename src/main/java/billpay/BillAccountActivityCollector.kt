/*
 * Reacts to each emission of bill-account activity rows by pushing the first row's activity into
 * QuickPayViewModel and, on the first usable emission, starting the bill-account database read.
 * The view model's loading flag acts as a one-shot latch: once it is set, later non-empty
 * emissions only refresh the stored activity and never retrigger the fetch or the null-activity
 * error. An empty list always reports a failure status and an error, without checking or setting
 * the latch.
 */
package billpay

import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountActivityDataHolder
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.flow.FlowCollector

internal class BillAccountActivityCollector(
    private val viewModel: QuickPayViewModel,
    private val showError: Boolean
) : FlowCollector<List<BillAccountActivityDataHolder>> {
    override suspend fun emit(value: List<BillAccountActivityDataHolder>) {
        collectBillAccounts(value)
    }

    private suspend fun collectBillAccounts(value: List<BillAccountActivityDataHolder>) {
        when {
            value.isNotEmpty() -> {
                // Rows after the first are ignored.
                val holder = value.first()
                val activity = holder.billAccountActivity?.billPayActivity
                if (activity != null) {
                    viewModel.setNextPaymentDueInfo(activity.nextPaymentDueInfo)
                    viewModel.setBillPayActivity(activity)
                    if (!viewModel.isLoading()) {
                        viewModel.callGetBillAccountFromDB(showError)
                        viewModel.setLoading(true)
                    }
                } else if (!viewModel.isLoading()) {
                    viewModel.handleError(showError)
                    viewModel.callUpdateApiStatus("get_bill_account", "failure")
                    viewModel.setLoading(true)
                }
            }
            else -> {
                CMAAnalytics.logEvent(viewModel.getLogTag(), "getBillAccountActivityFromDB no data")
                viewModel.callUpdateApiStatus("get_bill_account", "failure")
                viewModel.handleError(showError)
            }
        }
    }
}
