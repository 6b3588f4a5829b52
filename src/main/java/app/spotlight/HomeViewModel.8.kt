package app.spotlight

import androidx.compose.runtime.MutableState
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.BillPayConfig
import app.auth.usecase.AppLoadingUseCase
import app.wifi.HomeUseCase
import app.wifi.WifiStatusManager
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.maui.getbillpay.ListPaymentsDataHolder
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel(
    private val homeUseCase: HomeUseCase,
    private val wifiStatusManager: WifiStatusManager,
    private val appLoadingUseCase: AppLoadingUseCase,
    private val preferenceStorage: PreferenceStorage,
    private val dbDataStore: DbDataStore,
    private val savedStateHandle: SavedStateHandle
) : ViewModel(), DefaultLifecycleObserver {

    // Scope for Home API calls
    lateinit var homeApiScope: CoroutineScope

    var cardShown = false

    private val spotlightCards: MutableState<Any?>
    private val events: Channel<Any?>

    var autoPayCardState: MutableState<Any?>
        private set
    var billPayCardState: MutableState<Any?>
        private set
    var paymentCardState: MutableState<Any?>
        private set
    var deadSpotCardState: MutableState<Any?>
        private set
    private var restartCardState: MutableState<Any?>

    var isFromDataConsumed = false

    /**
     * An empty or missing QoE list leaves the dead-spot card off; one low score among the entries
     * turns it on.
     */
    suspend fun checkDeadSpots() {
        var hasLowQoe = false
        val data = homeUseCase.getHomeQoe().data
        val list = data?.homeQoe?.toList() ?: emptyList()
        if (list.isNotEmpty()) {
            // A missing score counts as good; scores below 40 are low quality
            hasLowQoe = list.filter { (it.qoeScore?.toFloat() ?: 100.0f) < 40.0f }.isNotEmpty()
        }
        // The card state is set in a separate coroutine, so it may not yet be updated when this
        // function returns.
        viewModelScope.launch(Dispatchers.IO) {
            deadSpotCardState.value = hasLowQoe
        }
    }

    fun refreshBillPay() {
        if (BillPayConfig.isEnabled()) {
            // Needs homeApiScope to be assigned first, or reading the lateinit property throws.
            homeApiScope.launch {
                billPayUseCase.refreshBillPay()
            }
        }
    }

    fun enableAppRestart(enable: Boolean) {
        viewModelScope.launch {
            preferenceStorage.enableAppRestart(enable)
        }
    }

    /**
     * Does nothing until a bill-pay account name is known.
     */
    fun fetchBillPayments() {
        if (AppState.billPayAccountName.length > 0) {
            var listPayments: ListPaymentsDataHolder? = null
            homeApiScope.launch {
                // Clears any earlier error for this call before it is retried.
                clearApiError("get_list_payments")
                val resource = billPayUseCase.getListPayments(AppState.billPayAccountName)
                withContext(Dispatchers.IO) {
                    // Data of any other type gives null, and null is what gets passed to
                    // setCardList.
                    listPayments = resource.data as? ListPaymentsDataHolder
                    setCardList(listPayments?.payments?.payments)
                }
            }
        }
    }

    fun setAutoPayAllSetFromExpiredCard() {
        // SavedStateHandle keeps this flag across process recreation.
        savedStateHandle["auto pay you are all set key"] = "auto pay you are all set from expired spot light card"
    }

    fun getListPaymentsFromDb() {
        CMAAnalytics.logEvent("Displayspotlightcardviewmodel", "getListPaymentsFromDB")
        homeApiScope.launch {
            // toList suspends until the flow completes; only the first item is used, and an empty
            // result leaves the cards unchanged.
            val list = billPayUseCase.getListPaymentsFromDb().toList()
            if (list.isNotEmpty()) {
                val payments = list.first().payments
                setCardList(payments?.payments)
            }
        }
    }
}
