/*
 * Turns each emission of stored bill-account rows into view-model state: a present account marks
 * the get_bill_account status normal, stores the account and its autoPay value, and picks the
 * billing home screen. When the list is empty or the first row has no account, an error is shown
 * only if the billing status flow already holds "failure", so missing data under any other status
 * stays silent.
 */
package billpay

import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountDataHolder
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.flow.FlowCollector

internal class BillAccountFromDbCollector(
    private val viewModel: QuickPayViewModel,
    private val showError: Boolean
) : FlowCollector<List<BillAccountDataHolder>> {
    override suspend fun emit(value: List<BillAccountDataHolder>) {
        handleBillAccountList(value)
    }

    private suspend fun handleBillAccountList(value: List<BillAccountDataHolder>) {
        if (value.isEmpty()) {
            CMAAnalytics.logEvent(viewModel.getLogTag(), "getBillAccountFromDB no data")
            if (viewModel.getBillingStatusFlow().value == "failure") {
                viewModel.handleError(showError)
            }
            return
        }
        val account = value.first().billAccount?.billAccount
        when {
            account != null -> {
                viewModel.callUpdateApiStatus("get_bill_account", "normal")
                viewModel.setBillAccount(account)
                viewModel.setAutoPay(viewModel.getBillAccount()?.autoPay)
                // The quick-pay UI update runs only while the view model reports not started.
                if (!viewModel.isStarted()) {
                    viewModel.callUpdateQuickPayUi()
                }
                // Passes true exactly when the account has a non-null autoPay.
                viewModel.setBillingHomeScreen(account.autoPay != null)
            }
            else -> {
                if (viewModel.getBillingStatusFlow().value == "failure") {
                    viewModel.handleError(showError)
                }
                viewModel.setBillingHomeScreen(false)
            }
        }
    }
}
