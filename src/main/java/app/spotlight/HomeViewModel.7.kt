package app.spotlight

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.NativeAdLoader
import app.auth.usecase.AppLoadingUseCase
import app.auth.usecase.AppLoadingUseCase.LoadingStep
import app.navigation.HomeTargets
import app.ui.UiEvent
import app.wifi.HomeUseCase
import app.wifi.WifiStatusManager
import billing.BillPayUseCase
import com.tallenex.customerconnectsdk.util.NetworkPerformanceUtils
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.WiFiUtils
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class HomeViewModel(
    private val accountRepository: HomeUseCase,
    private val cardRepository: WifiStatusManager,
    private val appLoadingUseCase: AppLoadingUseCase,
    private val billPayUseCase: BillPayUseCase,
    private val preferenceStorage: PreferenceStorage,
    private val dbDataStore: DbDataStore,
    private val adLoader: NativeAdLoader, private val screenName: String
) : ViewModel(), DefaultLifecycleObserver {
    /**
     * Must be assigned before fetchGatewayInfo or onRefresh runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var homeAPIScope: CoroutineScope

    /**
     * Rendezvous channel: send suspends until the UI collects, which is why every send below runs
     * inside its own launch.
     */
    private val uiEventChannel: Channel<UiEvent> = Channel()
    /**
     * receiveAsFlow delivers each event to only one collector, so a navigation event is consumed
     * once.
     */
    val cardUiEvents = uiEventChannel.receiveAsFlow()

    private val adLoadingState: MutableState<Boolean> = mutableStateOf(false)
    private val billPaymentDetails = MutableStateFlow<List<*>?>(null)
    private var _billPayFlagState: MutableState<Boolean> = mutableStateOf(false)
    val cardsState: StateFlow<URL?> = accountRepository.gateWayUrl
    var wifiConnectedState: MutableState<Boolean> = mutableStateOf(false)
    private val animState: MutableState<LoadingStep?> = mutableStateOf(null)
    private val accountFlowView: StateFlow<LoadingStep?> = appLoadingUseCase.loadingFlow
    var deviceError: MutableState<Boolean> = mutableStateOf(false)
    val accountView: StateFlow<UiEvent?> = accountRepository.eventFlow
    var billPayEnabledState: MutableState<Boolean> = mutableStateOf(false)

    fun loadBillPaymentDetails() {
        viewModelScope.launch(Dispatchers.IO) {
            // This collect runs until viewModelScope is cancelled, so each call to this method
            // adds another collector.
            dbDataStore.getAllBillPaymentDetails().collect {
                billPaymentDetails.value = it
            }
        }
    }

    fun startChat(chatIntent: String) {
        CMAAnalytics.logEvent(screenName, "launchChat")
        viewModelScope.launch(Dispatchers.IO) {
            preferenceStorage.launchChat(chatIntent)
        }
    }

    fun sendClientMetric() {
        viewModelScope.launch(Dispatchers.IO) {
            if (ClientErrorReportingHelper.callMetric()) {
                accountRepository.sendClientMetric(ClientErrorReportingHelper.clientMetric)
                // The metric is cleared only after it has been sent, so a later call does not send
                // it again.
                ClientErrorReportingHelper.clearMetric()
            }
        }
    }

    fun logRegion() {
        viewModelScope.launch(Dispatchers.IO) {
            val data = accountRepository.getMyAccount().data
            // Logs an empty region when the account data or its region is null.
            CMAAnalytics.logUserProperty("region", data?.region ?: "")
        }
    }

    fun onEvent(event: HomeEvent) {
        // Every event is logged before it is dispatched, including support events whose target is
        // decided later.
        CMAAnalytics.logEvent(screenName, event.toString())
        when (event) {
            is HomeEvent.BillPayEvent -> {
                // Both bill pay and quick pay clear this flag before navigating.
                AppState.quickPayFlow = false
                viewModelScope.launch {
                    uiEventChannel.send(UiEvent.Navigate(HomeTargets.BillPay.route()))
                }
            }
            is HomeEvent.QuickPayEvent -> {
                AppState.quickPayFlow = false
                viewModelScope.launch {
                    uiEventChannel.send(UiEvent.Navigate(HomeTargets.QuickPay.route()))
                }
            }
            is HomeEvent.AutoPayEvent -> {
                viewModelScope.launch {
                    uiEventChannel.send(UiEvent.Navigate(HomeTargets.AutoPay.route()))
                }
            }
            is HomeEvent.SupportEvent -> {
                viewModelScope.launch {
                    // Without bill pay and without auto pay the basic support screen is shown
                    if (!billPayEnabledState.value && !isAutoPayEnabled()) {
                        uiEventChannel.send(UiEvent.Navigate(HomeTargets.BasicSupport.route()))
                    } else {
                        uiEventChannel.send(UiEvent.Navigate(HomeTargets.Support.route()))
                    }
                }
            }
        }
    }

    fun fetchGatewayInfo() {
        if (WiFiUtils().showManageRouter()) {
            homeAPIScope.launch {
                CMAAnalytics.logEvent(screenName, "getGatewayInfo")
                accountRepository.fetchGatewayInfo()
            }
        }
    }

    fun onRefresh(current: Context) {
        // Both checks report through callbacks, so their results may be logged after the refresh
        // below has started.
        NetworkPerformanceUtils.isDataAvailable(current) {
            logDataAvailable(
                it
            )
        }
        NetworkPerformanceUtils.getDataPerformance(
            current
        ) { logDataPerformance(it) }
        CMAAnalytics.logEvent(screenName, "onRefresh")
        homeAPIScope.launch {
            // Flags are raised before the load starts so the UI shows loading for the whole
            // refresh.
            _billPayFlagState.value = true
            adLoadingState.value = true
            animState.value = LoadingStep.STARTED
            appLoadingUseCase.load()
            cardRepository.refreshWifiStatus()
            if (WiFiUtils().isPauseSupported()) appLoadingUseCase.refreshPause()

            // When the account has bill pay, its accounts are loaded directly; otherwise the
            // enabled check runs instead.
            if (AppState.accountInfo.billPayEnable) {
                loadBillAccountsFor(false)
            } else{
                refreshBillPayIfEnabled()
            }
            if (WiFiUtils().isDeviceManagementSupported()) checkDeadSpot()

            listPaymentsState.value = false
            autoPayState.value = false
            // The refresh stops at ALMOST_DONE; only finishRefresh moves the animation to DONE.
            animState.value = LoadingStep.ALMOST_DONE
        }
    }

    fun finishRefresh() {
        viewModelScope.launch(Dispatchers.IO) {
            if (!isBillAccountLinked()) loadBillAccounts()
            _billPayFlagState.value = false
            // DONE is set 500 ms after the bill pay flag is cleared.
            delay(500)
            animState.value = LoadingStep.DONE
        }
    }
}
