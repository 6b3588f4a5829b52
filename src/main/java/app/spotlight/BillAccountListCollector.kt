package app.spotlight

import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountActivityDataHolder
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * BillAccountListCollector observes bill account activity data.
 * Processes the first item's billPayActivity and passes it to the ViewModel.
 * Logs a message when data is missing.
 */
class BillAccountListCollector(
    private val viewModel: HomeViewModel,
    private val billAccounts: List<BillAccountActivityDataHolder>
) : FlowCollector<List<BillAccountActivityDataHolder>> {

    override suspend fun emit(value: List<BillAccountActivityDataHolder>) {
        showBillAccounts(value)
    }

    suspend fun showBillAccounts(listPayments: List<BillAccountActivityDataHolder>) {
        if (listPayments.isNotEmpty()) {
            // The billAccounts given at construction are paired with the first emitted item; later
            // items are ignored, and the activity may be null.
            viewModel.processBillPayData(billAccounts,
                listPayments[0].billAccountActivity?.billPayActivity)
        } else {
            Timber.d("There is no data to show..!")
        }
    }
}
