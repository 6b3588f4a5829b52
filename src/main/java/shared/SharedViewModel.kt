package shared

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.BillPayUseCase
import com.zentano.cma.core.util.CMAAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * State the payment screens share: whether a payment method was picked for the payment being
 * made, the listener told when the add-checking-account screen's "save this account" box changes,
 * and the refresh of the bill after a payment.
 */
@HiltViewModel
class SharedViewModel @Inject constructor(
    private val billPayUseCase: BillPayUseCase
) : ViewModel() {

    /** Told when the user checks or clears "save this account" on the add-checking-account screen. */
    fun interface CheckingAccountListener {
        fun onSaveChanged(isSaved: Boolean)
    }

    var checkingAccountListener: CheckingAccountListener? = null

    @set:JvmName("updateSelected")
    private var selected by mutableStateOf(false)

    fun isSelected(): Boolean = selected

    fun setSelected(value: Boolean) {
        selected = value
    }

    /** Forgets the payment method picked for AutoPay before a new one is added. */
    fun clearAutoPaySelection() {
        selected = false
    }

    /** A payment was made: the next payment starts without a picked method. */
    fun onPaymentSuccess() {
        CMAAnalytics.logEvent(TAG, "onPaymentSuccess")
        selected = false
    }

    /** Reloads the bill account, its activity and the payments, so amounts due and history follow the payment. */
    fun refreshBillDetails() {
        viewModelScope.launch(Dispatchers.IO) {
            val accountName = billPayUseCase.getBillAccountName() ?: return@launch
            billPayUseCase.getBillAccount(accountName, TAG, "Payment made Bill Account data refresh", "", forceRefresh = true)
            billPayUseCase.getBillAccountActivity(accountName, TAG, "Payment made Bill Account Activity refresh", "")
            billPayUseCase.fetchPayments(accountName)
        }
    }

    private companion object {
        const val TAG = "SharedViewModel"
    }
}
