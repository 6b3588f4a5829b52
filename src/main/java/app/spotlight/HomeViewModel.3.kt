package app.spotlight

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.NativeAdLoader
import app.auth.usecase.AppLoadingUseCase
import app.auth.usecase.AppRatingManager
import app.auth.usecase.AppReviewManager
import app.ui.AdStatus
import app.wifi.HomeUseCase
import app.wifi.WifiStatusManager
import billing.BillPayUseCase
import billpay.CardType
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.data.local.model.maui.spotlightcard.isOutageOrNetworkDown
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.SpotLightUtil
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_mywifi.data.model.UserDeviceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import spotlight.components.LoadingProgressStore
import timber.log.Timber

class HomeViewModel(

    private val accountRepository: HomeUseCase,
    private val cardRepository: WifiStatusManager,
    private val accountRepository2: AppLoadingUseCase,
    private val accountRepository3: BillPayUseCase,
    private val preferenceStorage: PreferenceStorage,
    private val dbDataStore: DbDataStore,
    private val savedStateHandle: SavedStateHandle,
    private val appRatingUseCase: AppRatingManager,
    private val appReviewUseCase: AppReviewManager,
    private val adLoader: NativeAdLoader,


    ) : ViewModel(), DefaultLifecycleObserver {

    private lateinit var screenName: String
    private lateinit var accountRepository4: Channel<OutageFlag>
    private lateinit var apiErrorFlow: Flow<ApiFailureData?>
    private lateinit var adLoadingState: MutableState<Boolean>
    private lateinit var accountState: MutableState<Boolean>
    private lateinit var appLoadingStateView: State<AppState.AppLoading>
    lateinit var spotLightDataHolder: Card
    private lateinit var billRepository: MutableStateFlow<UiState<AllPaymentData?>>
    lateinit var cardList: List<Card>
    private lateinit var cardsFlow: StateFlow<List<Card>>
    private lateinit var analyticsTracker: MutableStateFlow<Boolean>

    private lateinit var alertFlow: StateFlow<Card?>
    private lateinit var pendingState: MutableState<Boolean>
    private lateinit var billAccountState: MutableState<Boolean>
    private lateinit var accountInfoState: MutableState<AccountInfo?>
    private lateinit var autoPayState2: MutableState<Boolean>

    private lateinit var infoState: MutableState<List<Card>?>
    private lateinit var homeState: MutableState<UiState<Void?>>
    private lateinit var billPayEnabledState: MutableState<Boolean>
    private lateinit var animState: MutableState<Boolean>
    private lateinit var bannerVisibleState: MutableState<Boolean>
    private lateinit var accountFlowView: StateFlow<NetworkFailure?>
    lateinit var coroutineScope: CoroutineScope
    fun loadSpotLightCards(isThankMsgAdded: Boolean) {
        if (isSpotlightVisible()) {
            viewModelScope.launch(Dispatchers.IO) {
                CMAAnalytics.logEvent(
                    screenName,
                    "getSpotLightCardList"
                )

                // With the thank-you message added, the in-memory list is reused instead of
                // reading the cards from the database again.
                val tempCardlist = if (isThankMsgAdded) {
                    accountList

                } else {
                    dbDataStore.getBillingnSpotLightCard2()
                }

                // A null source ends the load without changing any state, including the TV outage
                // flag.
                if (tempCardlist == null)
                    return@launch

                val cardsTempList = tempCardlist.filterNotNull()

                // Captured before setAccountList below overwrites it, so updateCards gets the
                // previous list. It is null when the thank-you message was added, since that path
                // reuses accountList as its source.
                val accountlist = when {
                    !isThankMsgAdded -> accountList
                    else -> null
                }

                if (!isThankMsgAdded) {
                    setAccountList(cardsTempList.toMutableList())
                }

                val tvOutageCards =
                    SpotLightUtil.getOutage(cardsTempList, "TV", "outage_detected")
                tvOutageState.value = tvOutageCards.isNotEmpty()
                val isInternetoutage: Boolean =
                    SpotLightUtil.getOutage(cardsTempList, "Internet", "outage_detected")
                        .isNotEmpty()
                // An internet outage hides NETWORK cards.
                var tempList = when {
                    isInternetoutage -> cardsTempList.filter { it.type != CardType.NETWORK }
                    else -> cardsTempList
                }

                val user = AppState.accountInfo
                val isBillpayenabled = user.billPayEnable
                tempList = when {
                    isBillpayenabled -> tempList
                    else -> tempList.filter { it.type != CardType.BILL_PAY }
                }

                // A SELF_INSTALL card hides any DEAD_SPOT card.
                val isSelfInstallEnabled =
                    tempList.filter { it.type == CardType.SELF_INSTALL }.isNotEmpty()
                tempList = when {

                    isSelfInstallEnabled -> {
                        tempList.filter {it.type != CardType.DEAD_SPOT}
                    }
                    else -> tempList
                }

                // A network-down state hides PROMO cards and also turns ads off below.
                val isNetworkDown = isOutageOrNetworkDown(tempList)
                tempList = when {
                    isNetworkDown -> tempList.filter { it.type != CardType.PROMO }
                    else -> tempList
                }
                // A missing config value counts as "false". Only the exact string "true" enables
                // ads.
                val adEnabled =
                    ConfigState.getConfigItemByKey("ad_enabled")
                        .ifEmpty { "false" }
                val googleAdEnabled =
                    preferenceStorage.getGoogleAdEnabled().first()
                // With ads off, THANK_YOU cards are dropped unless at most one card remains. In
                // that case the list is kept and the ad status is set to FAILED. The early return
                // means no ad load is attempted.
                if (!googleAdEnabled || isNetworkDown || adEnabled != "true") {
                    tempList = when {
                        tempList.size > 1 -> tempList.filter { it.type != CardType.THANK_YOU }
                        else -> {
                            wifiConnectedState.value = AdStatus.FAILED
                            tempList
                        }
                    }
                    updateCards(tempList, accountlist)
                    return@launch
                }
                // An ad is requested only when billPayAccountFlow has no value or fetchingFlag is
                // set. Clearing the flag afterwards stops later calls from requesting another ad.
                if (billPayAccountFlow.value == null || fetchingFlag.value) {

                    val myAccountModel =
                        accountRepository.getUserAccount().data
                    adLoader.loadAd(
                        onAdStatusChanged ={ adStatus ->
                            wifiConnectedState.value = adStatus
                            if (adStatus == AdStatus.FAILED) {
                                CMAAnalytics.logClick(
                                    "failure_reason",
                                    "google_ad_failure"
                                )
                            }
                        } ,
                        onAdLoaded = { regionalNativeAd -> CoroutineScope(Dispatchers.IO).launch {  } },
                        region= myAccountModel?.region ?: "",
                    )
                    fetchingFlag.value = false
                }
                // Unlike the early-return branch, this update runs on viewModelScope's default
                // dispatcher rather than on IO.
                viewModelScope.launch { updateCards(
                    tempList,
                    accountlist
                ) }

            }
        }
    }


    fun setPaymentLoading(b: Boolean) {
        billPayEnabledState.value = b
    }

    fun getPromoState(): MutableState<List<Card>?> {
        return infoState
    }

    fun getAnimState(): MutableState<Boolean> {
        return animState
    }

    fun saveQualtricsTime() {
        viewModelScope.launch {
            val timetoLaunchQualtrics = preferenceStorage.getQualtricsTimer().first()
            Timber.tag("PReview")
                .b("saveCurrentTimeForQualtrics %s ", timetoLaunchQualtrics)
            // The timer is written only once. An existing value is never replaced.
            if (timetoLaunchQualtrics.isEmpty()) {
                preferenceStorage.setTimerforQualtrics(
                    DateNTimeUtil.getCurrentUTCTimeInMills().toString()
                )
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        setStartCallback { onStartCallback() }

        viewModelScope.launch {

            // Only Loading becomes Content and Empty becomes Idle. Other states are left as they
            // are.
            if (getHomeState().value == UiState.LoadingState) getHomeState().value =
                UiState.ContentState else if (getHomeState().value == UiState.EmptyState) getHomeState().value =
                UiState.IdleState
        }


        sendClientMetric()
        fetchAccountInfo()
        viewModelScope.launch {
            preferenceStorage.getLaunchChat().collect { shouldLaunch ->
                if (shouldLaunch) {
                    launchQualtricsChat()
                }
            }
        }

        checkOutage()
        accountState.value = false
        autoPayState2.value = false
        // A new scope is created on every start. It must exist before the launch below uses it.
        coroutineScope = CoroutineScope(Job().plus(Dispatchers.IO))
        CMAAnalytics.logEvent(screenName, "onStart")
        handleExpiredSession()
        observeBillPayments()
        observeSignOut()

        // A normal start runs the full refresh. Returning with homeBackRefresh set only reloads
        // payments from the database. The flag is cleared below, so the next start refreshes
        // fully.
        if (!AppState.homeBackRefresh) {
            requestAppRestart(true)

                coroutineScope.launch() {
                    if (isActive) {
                        getPendingState().value = true
                        // Gateway info is not fetched for BYOM devices.
                        if (AppState.userDeviceType != UserDeviceType.BYOM) {
                            fetchGatewayInfo()
                        }

                        if (AppState.accountInfo.billPayEnable) {
                            loadBillAccountsFor(!AppState.isComingFromGreetingScreen)
                        } else {
                            // The payment spinner is shown only while the loading operations are
                            // still incomplete.
                            if (!LoadingProgressStore.instance.isOpsDone()) {
                                setPaymentLoading(true)
                            }
                            refreshBillPayIfEnabled()
                        }
                        // The greeting-screen flag is consumed after the first bill load, so later
                        // starts pass true.
                        AppState.isComingFromGreetingScreen = false
                        if (WiFiUtils().isDeviceManagementSupported()) {
                            checkDeadSpot()
                        } else {

                            // The "qoe" step is marked done directly because no dead-spot check
                            // runs on this device.
                            LoadingProgressStore.instance.updateProgress("qoe", "done")
                        }
                    }

                    // Flag observation and the screen check start 2 seconds after the refresh
                    // calls above have been issued.
                    delay(2000)
                    observeFlagChanges()
                    delayedScreenCheck("home")
                }
        }else{
            loadPaymentsFromDb()
        }

        AppState.homeBackRefresh = false
        AppState.chatWindowOpen = false

        viewModelScope.launch(Dispatchers.IO) {
                            // The event is logged each time a non-null get_profiles error is
                            // emitted, not only once.
                            dbDataStore.getApiStatus("get_profiles","error").collect { failure ->
                                if (failure != null) {
                                    CMAAnalytics.logEvent(screenName, "get_profiles")
                                }
                            }
                }

        super.onStart(owner)
    }

}
