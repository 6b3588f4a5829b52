package app.spotlight

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppLoadingUseCase
import app.auth.usecase.AppRatingManager
import app.billpay.util.BillPayFormatter
import app.navigation.HomeTargets
import app.restart2.ConnectionStatus
import app.restart2.DeviceInfo
import app.restart2.ScreenType
import app.ui.UiEvent
import app.ui.components.ConnectionState
import app.wifi.HomeUseCase
import app.wifi.WifiStatusManager
import billing.BillPayUseCase
import billpay.CardType
import billpay.PaymentFailureInfo
import com.google.gson.Gson
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.UserAccountInfo
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountDataHolder
import com.zentano.cma.core.data.local.model.maui.getbillpay.ListPaymentsDataHolder
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.toPayMethod
import com.zentano.cma.core.util.StringResourcesProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import logging.Logger
import spotlight.components.LoadingProgressStore

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val preferenceStorage: PreferenceStorage,
    private val refreshRequests: Channel<UiEvent>,
    private val batchRepository: BatchUseCase,
    private val accountRepository: HomeUseCase,
    private val cardRepository: WifiStatusManager,
    private val appLoadingUseCase: AppLoadingUseCase,
    private val billPayUseCase: BillPayUseCase,
    private val dbDataStore: DbDataStore,
    private val appRatingUseCase: AppRatingManager,
    private val stringResourcesProvider: StringResourcesProvider,
) : ViewModel(), DefaultLifecycleObserver {
    /**
     * replay = 1 hands the latest error, or null, to each new collector at once.
     */
    private val homeApiErrorFlow = MutableSharedFlow<ApiError?>(replay = 1)

    /**
     * Starts as Idle.
     */
    private val _billData = mutableStateOf<BillPayState>(BillPayState.Idle)

    private val _aboutToExpireState = mutableStateOf(true)

    private val _animState = mutableStateOf(false)
    private var _bannerVisibleState = mutableStateOf<String?>(null)
    private val _adLoadedState = mutableStateOf(false)

    private val _eventSink = MutableStateFlow<UiEvent?>(null)

    val autoPayEnabledState = mutableStateOf(false)
    private val _autoPayState2 = mutableStateOf(AutoPayX())

    private val _payMethodsFlow =
        MutableStateFlow<List<PayMethod?>>(emptyList())
    val payMethodsState = _payMethodsFlow

    init {

        viewModelScope.launch(Dispatchers.IO) {
            recalculateBaseTimerTime()
        }
    }

    fun checkDeadSpot() {
        getHomeApiScope().launch {
            val deadSpotLastChecked =
                preferenceStorage.deadSpotLastChecked.first()

            var deadspot_interval =
                ConfigState.getConfigItemByKey("deadspot_interval")
            // A missing config value falls back to an interval of 60; a non-numeric config value
            // or stored time makes toInt or toLong throw NumberFormatException.
            if (deadspot_interval.isEmpty()) {
                deadspot_interval = "60"
            }
            if (deadspot_interval.isNotEmpty() && deadSpotLastChecked.isNotEmpty()) {
                val isExpire = isDeadSpotExpired(
                    deadSpotLastChecked.toLong(),
                    deadspot_interval.toInt(),
                )
                // Once the interval has passed, the stored time is cleared and the low-QoE check
                // runs again; otherwise the dead-spot card is removed and the "qoe" step is marked
                // done without a new check.
                if (isExpire) {
                    preferenceStorage.clearDeadSpotLastChecked()
                    checkLowQoe()
                } else {
                    billPayUseCase.deleteSpotLightCard(CardType.DEAD_SPOT)

                    LoadingProgressStore.instance.updateProgress("qoe", "done")
                }
            } else if (deadspot_interval.isNotEmpty() && deadSpotLastChecked.isEmpty()) {

                // With no stored check time, the check runs immediately.
                checkLowQoe()
            } else if (deadspot_interval.isEmpty()) {
                LoadingProgressStore.instance.updateProgress("qoe", "done")
            }
        }
    }

    fun getCards(): StateFlow<List<Card?>> = cardFlow
    /**
     * combine emits only after all three sources have emitted once, until then the value stays
     * empty; the list is warnings, then weak warnings, then dead spot.
     */
    private val cardFlow: StateFlow<List<Card?>> = combine(
        cardRepository.warnings.map { it },
        cardRepository.weakWarnings.map { it },
        appLoadingUseCase.deadSpot.map { it },
    ) { warnings, weakWarnings, deadSpot ->
        warnings + weakWarnings + deadSpot
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList(),
    )

    private var _cardsLoading = false
    val cardsLoading: Boolean get() = _cardsLoading

    private val _accountInfoState = mutableStateOf(UserAccountInfo())
    private val accountInfoState = _accountInfoState


    val homeApiError = homeApiErrorFlow

    val cardNotificationsState = mutableStateOf(SPOT_LOAD)

    fun setAccountInfo(accountInfo: UserAccountInfo) {
        _accountInfoState.value = accountInfo
    }

    fun getSpotLights() = _bannerVisibleState

    fun setLoading2(loading: Boolean) {
        _adLoadedState.value = loading
    }

    // Collects the stored routers on the IO dispatcher.
    fun observeRouters() {
        viewModelScope.launch(Dispatchers.IO) {
            // The collection runs until viewModelScope is cancelled, and each call starts another
            // collector, so calling this twice logs every update twice.
            dbDataStore.allRouters.asFlow().collect { routers ->
                if (routers.isNotEmpty()) {
                    Logger.instance.tag("RM").log(
                        """Refresh: Current Router is ${routers.find { it.isPresent }?.bssid}
                Pointed to ${routers.find { it.isCurrentlyConnected }?.bssid}""",
                    )
                }
            }
        }
    }

    fun startTroubleShoot() {
        requestAppRestart(false)
        viewModelScope.launch {
            // Exact Double comparison: only a priority of exactly 2.1 takes the gateway path, with
            // status Unknown; anything else is treated as an extender.
            if (getSpotLightData().priority == 2.1) {
                val item = getSpotLightData()
                // The troubleshoot data is sent before the navigation event, and the channel
                // delivers them in that order; send suspends while the channel cannot accept more.
                refreshRequests.send(
                    UiEvent.AddTroubleshootData(
                        DeviceInfo(
                            deviceName = item.friendlyName!!,
                            deviceModel = item.equipmentType!!,
                            macAddress = item.mac!!,
                            ConnectionStatus.Unknown,
                        ),
                    ),
                )
                refreshRequests.send(
                    UiEvent.NavigateTo(HomeTargets.GatewayManualRestartScreen.route),
                )
            } else {
                Logger.instance.tag("TroubleShoot").log(
                    "spotLightList[item].mac: %s",
                    getSpotLightData().equipmentType,
                )
                val item = getSpotLightData()
                // friendlyName, equipmentType and mac must be non-null here, or the !! throws
                // NullPointerException inside the coroutine and nothing is sent.
                refreshRequests.send(
                    UiEvent.AddTroubleshootData(
                        DeviceInfo(
                            deviceName = item.friendlyName!!,
                            deviceModel = item.equipmentType!!,
                            macAddress = item.mac!!,
                            status = if (item.status == ConnectionState.OFFLINE) {
                                ConnectionStatus.Offline
                            } else {
                                ConnectionStatus.Weak
                            },
                        ),
                    ),
                )
                if (item.status == ConnectionState.OFFLINE) {
                    // Priority 2.2 picks the "extender_down" route suffix; every other offline
                    // item gets "extenders_down".
                    if (item.priority == 2.2) {
                        refreshRequests.send(
                            UiEvent.NavigateTo(
                                HomeTargets.ExtenderManualRestartScreen.route + "/" + getSpotLightData().friendlyName + "/trouble_shoot_extender_down",
                            ),
                        )
                    } else {
                        refreshRequests.send(
                            UiEvent.NavigateTo(
                                HomeTargets.ExtenderManualRestartScreen.route + "/" + getSpotLightData().friendlyName + "/trouble_shoot_extenders_down",
                            ),
                        )
                    }
                } else if (item.status == ConnectionState.WEAK_SIGNAL) {
                    // Priority 2.3 reports a single extender (false) before navigating; any other
                    // weak item reports true and uses the plural screen type.
                    if (item.priority == 2.3) {
                        refreshRequests.send(
                            UiEvent.UpdateExtenderCount(false),
                        )
                        refreshRequests.send(
                            UiEvent.NavigateTo(
                                HomeTargets.RestartDevicesToManualRestartScreen.route + "/" + ScreenType.TROUBLE_SHOOT_EXTENDER_WEAK + "/OPTAPP_TSINTCONN1",
                            ),
                        )
                    } else {
                        refreshRequests.send(
                            UiEvent.UpdateExtenderCount(true),
                        )
                        refreshRequests.send(
                            UiEvent.NavigateTo(
                                HomeTargets.RestartDevicesToManualRestartScreen.route + "/" + ScreenType.TROUBLE_SHOOT_EXTENDERS_WEAK + "/OPTAPP_TSINTCONN1",
                            ),
                        )
                    }
                }
            }
        }
    }


    fun refreshFailureInfo() {
        updatePayAmount()
        viewModelScope.launch(Dispatchers.IO) {
            val failureInfo: PaymentFailureInfo = when {
                getSpotLightData().payNickName.isNullOrEmpty() -> {

                    // The first call takes the first emission, the second its first element; both
                    // throw NoSuchElementException when empty, as does the name match below when
                    // no payment has that name.
                    val listPayment: ListPaymentsDataHolder = dbDataStore.listPayments.first().first()

                    val payment = listPayment.payments?.payments?.first { it.name == getSpotLightData().name }
                    val payMethod = payment?.payMethod
                    buildPaymentRequest(payMethod?.toPayMethod())
                }

                else -> {
                    // Matches payNickName against the default method first, then the auto-pay
                    // method, then the other stored methods; a stage counts as a match only when
                    // it yields non-empty lastFourDigits.
                    val payMethod: BillAccountDataHolder = dbDataStore.billAccountsList.first()
                    val billAccount = payMethod.billAccount?.billAccount
                    val billDefaultPayMethod = billAccount?.defaultPayMethod
                    var method = if (billDefaultPayMethod != null && BillPayFormatter.getNameAfterSlashOrEmpty(billDefaultPayMethod.name) == getSpotLightData().payNickName) {
                        buildPaymentRequest(billDefaultPayMethod.toPayMethod())
                    } else {
                        PaymentFailureInfo()
                    }

                    if (method.lastFourDigits.isEmpty()) {
                        val autoPayMethod = billAccount?.autoPay?.payMethod
                        if (BillPayFormatter.getNameAfterSlashOrEmpty(autoPayMethod?.name) == getSpotLightData().payNickName) {
                            method = buildPaymentRequest(autoPayMethod)
                        }
                    }
                    if (method.lastFourDigits.isEmpty()) {
                        val paymentMethods = billAccount?.paymethods?.find { BillPayFormatter.getNameAfterSlashOrEmpty(it?.name) == getSpotLightData().payNickName }
                        method = buildPaymentRequest(paymentMethods)
                    }
                    method
                }
            }
            Logger.instance.tag("OTP").info(
                "ON_START, failureInfo : %s",
                failureInfo.toString(),
            )
            // Slashes are escaped before the info is put into the route.
            val gson = Gson()
            // Gson does not escape '/', so each slash in any string field is swapped for "@$@"
            // (e.g. "a/b" becomes "a@$@b") before the JSON goes into the route, where a slash
            // would split the path into extra segments.
            val escapedFailureInfo = gson.fromJson(
                Gson().toJson(failureInfo).replace("/", "@\$@"),
                PaymentFailureInfo::class.java,
            )
            // The route ends in the kotlinx JSON text of the escaped copy, not the original
            // failureInfo.
            val route =
                HomeTargets.ToPaymentFailureScreen.route + "/" + Json.encodeToString(
                    PaymentFailureInfo.serializer(),
                    escapedFailureInfo,
                )
            refreshRequests.send(
                UiEvent.NavigateTo(route),
            )
        }
    }

    /**
     * Updates the cards from the given cards and backup cards on the IO dispatcher.
     */
    fun updateCards(
        cards: MutableList<Card>,
        backUpCards: MutableList<Card>?,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            CardUpdateJob2(backUpCards, cards, this@HomeViewModel)
        }
    }

    fun getUserAccountInfo(): UserAccountInfo {
        return accountInfoState.value
    }

}

sealed class BillPayState {
    data object Idle : BillPayState()
    data object Loading : BillPayState()
    data class Error(val message: ApiError) : BillPayState()
}
