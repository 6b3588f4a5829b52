/*
 * Exposes network, extender and outage state for one screen as StateFlows and Compose states, fed
 * by DbDataStore, AppState and the Wi-Fi status use case. onStart calls checkRouterIfOffline,
 * which loads the account download speed and marks the router online or offline. When the router
 * is online, it also starts the long-running collectors, at most once per instance. Each Wi-Fi
 * status goes through checkOutageCards, which may turn it into an outage variant, stores it in
 * connectionState and then calls collectSpotlightStatus to build the NetworkStatus banner.
 * onRefresh and finishRefresh move refreshState through STARTED, ALMOST_DONE and DONE, and
 * refreshingFlag holds back extender list updates in between.
 */
package app.extenders

import androidx.compose.ui.graphics.Color
import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppLoadingUseCase
import app.auth.usecase.AppReviewManager
import app.theme.ColorPalette
import app.restart2.ConnectionStatus
import coil.compose.AsyncImagePainter
import com.zentano.cma.feature_mywifi.R
import com.zentano.cma.feature_mywifi.data.model.view_network.ConnectedDevices
import app.wifi.ObserveWifiStatusUseCase as WiFiStatusUseCase
import app.wifi.WifiStatusManager
import app.wifi.extender.ConnectionState
import app.wifi.extender.PulseProgressState as ExtenderIndicator
import billing.BillPayUseCase
import billpay.CardType
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.model.NetworkPoint
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.SpotLightUtil
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_mywifi.data.model.view_network.NetworkStatus
import com.zentano.cma.feature_mywifi.domain.model.WlanDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first

/**
 * onStart, onStop and onResume run only after a LifecycleOwner adds this instance as an observer.
 * Without that, checkRouterIfOffline and the collectors are reached only through finishRefresh.
 */
@HiltViewModel
class ExtenderViewModel @Inject constructor(
    private val wiFiStatusUseCase: WiFiStatusUseCase,
    private val dbDataStore: DbDataStore,
    private val updateWiFiUseCase: WifiStatusManager,
    private val appReviewUseCase: AppReviewManager,
    private val preferenceStorage: PreferenceStorage,
    private val stringResourceProvider: StringResourcesProvider,
    private val billPayUseCase: BillPayUseCase


): ViewModel(), DefaultLifecycleObserver {

    /**
     * Holds the default WlanDetail() until startCollectors begins mirroring AppState.wlanDetail
     * into it.
     */
    private val mutableWlanDetail = MutableStateFlow(WlanDetail())
    val wlanDetail = mutableWlanDetail.asStateFlow()

    /**
     * Starts as Pending, which isConnectionStatusVisible treats as hidden. It is written by the
     * Wi-Fi status collector, which emits Pending on an early failure, and by checkOutageCards.
     */
    private val mutableConnectionState = MutableStateFlow<ConnectionState>(ConnectionState.Pending)
    val connectionState = mutableConnectionState.asStateFlow()


    /**
     * Filled from DbDataStore equipment, run through WiFiUtils.getSortedDevices. A null list from
     * the store leaves the previous value in place.
     */
    private val mutableDevices = MutableStateFlow<List<ConnectedDevices>>(listOf())
    val devices = mutableDevices.asStateFlow()

    /**
     * Set in onStop and cleared in onStart. Its only use is to decide whether onStart shows the
     * bottom sheet.
     */
    private var wasStopped = false // Track if lifecycle was stopped

    /**
     * Guards startCollectors through compareAndSet, because checkRouterIfOffline runs on every
     * onStart and after every refresh. finishRefresh reads it so that the catch-up read of
     * extenders only happens once the collectors exist.
     */
    private val collectorsStarted = java.util.concurrent.atomic.AtomicBoolean(false)

    private val spinner = mutableStateOf(false)
    private val spinnerState = spinner

    /**
     * True from onRefresh until finishRefresh. While it is true, the extender collector discards
     * what it receives.
     */
    private val mutableRefreshingFlag = mutableStateOf<Boolean>(false)
    val refreshingFlag: State<Boolean> = mutableRefreshingFlag


    /**
     * onRefresh sets STARTED and then ALMOST_DONE, and finishRefresh sets DONE. Before the first
     * refresh it stays NOT_STARTED.
     */
    private val mutableRefreshState = mutableStateOf<AppLoadingUseCase.LoadingStep>(AppLoadingUseCase.LoadingStep.NOT_STARTED)
    val refreshState: State<AppLoadingUseCase.LoadingStep> = mutableRefreshState



    /**
     * Receives each non-null gateway from DbDataStore.getGateway. Consecutive equal values are
     * dropped by distinctUntilChanged.
     */
    private val mutableGateway = MutableStateFlow(NetworkPoint(RouterDetail(), DeviceDetail()))
    val gatewayFlow = mutableGateway.asStateFlow()


    /**
     * No method here writes it, so it keeps the empty NetworkPoint until a caller assigns one.
     */
    var selectedGateway by mutableStateOf(NetworkPoint(RouterDetail(), DeviceDetail()))


    /**
     * Stores the extender list exactly as DbDataStore emits it; no sorting happens here.
     */
    private val mutableSortedDevices = MutableStateFlow(listOf<NetworkPoint>())
    val sortedDevices = mutableSortedDevices.asStateFlow()

    /**
     * Tag shared by the Timber logs and the CMAAnalytics events of this class.
     */
    private val TAG = "ViewNetworkViewModel"


    /**
     * Obtained once, when the ViewModel is constructed.
     */
    var appReviewFlow = appReviewUseCase.getRatingCondition()


    /**
     * Suspends in the caller's scope, not in viewModelScope.
     */
    suspend fun requestAppReview(context: Context, screenName: String) {
        appReviewUseCase.evaluateScreen(context, screenName)
    }

    fun cancelAppReview() {
        appReviewUseCase.cancelTimer()
    }

    /**
     * Launched in viewModelScope, so the timer call is cancelled when the ViewModel is cleared.
     */
    fun startAppReviewTimer(screenName: String) {
        viewModelScope.launch {
            appReviewUseCase.startTimerForScreen(screenName)
        }
    }

    /**
     * Rebuilt by collectSpotlightStatus after each outage check. Until the first check it stays at
     * the default NetworkStatus().
     */
    private val mutableNetworkStatus = MutableStateFlow<NetworkStatus>(NetworkStatus())
    val networkStatus = mutableNetworkStatus.asStateFlow()

    /**
     * Emitted on every outage check: true when at least one outage card matched, false otherwise.
     */
    private val mutableOutageVisible = MutableStateFlow<Boolean>(false)
    val outageVisible = mutableOutageVisible.asStateFlow()

    /**
     * Updated only when a check finds cards, so it keeps the last card after outages clear. Read
     * it only while outageVisible is true.
     */
    private val mutableOutageCard = MutableStateFlow<Card>(Card())
    val outageCard = mutableOutageCard.asStateFlow()

    /**
     * Unknown until checkRouterIfOffline first finishes, so isOnline and isOffline are both false
     * in that window.
     */
    private var mutableOnlineStatus = mutableStateOf<ConnectionStatus>(ConnectionStatus.Unknown)



    /**
     * Formatted from the download speed in checkRouterIfOffline and placed into the banner titles.
     * It reads "0.0" until that check runs.
     */
    private val mutableSpeedText = mutableStateOf("0.0")
    val speedText: State<String> = mutableSpeedText

    /**
     * Holds the account's bwDown converted to Double. It is 0.0 when no account is stored or
     * bwDown is null.
     */
    private var mutableDownloadSpeed = mutableDoubleStateOf(0.0)
    val downloadSpeed: State<Double> = mutableDownloadSpeed



    private val mutableUptime = mutableStateOf<Long>(0L)
    val uptime: Long get() = mutableUptime.value

    /**
     * Kept in memory only. enableAppRestart persists a separate preference and never changes this
     * value.
     */
    private val appRestartPending = mutableStateOf(false)



    val isAppRestartPending: Boolean
        get() = appRestartPending.value

    /**
     * Read from AppState on each access, so it is not cached here.
     */
    val accountType: String
        get() = AppState.accountInfo.accountType


    /**
     * Replaces the held value; the uptime getter reads it back through value.
     */
    fun setUptime(uptime: Long) {
        mutableUptime.value = uptime
    }

    fun setAppRestartPending(enabled: Boolean) {
        appRestartPending.value = enabled
    }

    /**
     * Writes the preference in viewModelScope, so the caller does not wait for the write.
     */
    fun enableAppRestart(enabled: Boolean) {
        viewModelScope.launch {
            preferenceStorage.enableAppRestart(enabled)
        }
    }



    var bannerCards = mutableListOf<AsyncImagePainter>()

    var deviceList = mutableListOf<AsyncImagePainter>()

    /**
     * For example, STARTED or ALMOST_DONE gives true, while NOT_STARTED or DONE gives false.
     */
    val isRefreshing: Boolean
        get() = (mutableRefreshState.value == AppLoadingUseCase.LoadingStep.STARTED || mutableRefreshState.value == AppLoadingUseCase.LoadingStep.ALMOST_DONE)



    val isOffline: Boolean
        get() = mutableOnlineStatus.value == ConnectionStatus.Offline

    val isOnline: Boolean
        get() = mutableOnlineStatus.value == ConnectionStatus.Online

    /**
     * Always false on BYOM. Otherwise it is true for any state except Pending, Offline, Failed and
     * OfflineOutage; for example, OnlineOutage is visible but OfflineOutage is not.
     */
    val isConnectionStatusVisible: Boolean
        get() = (!WiFiUtils().isBYOM() && connectionState.value != ConnectionState.Pending && connectionState.value != ConnectionState.Offline && connectionState.value != ConnectionState.Failed && connectionState.value != ConnectionState.OfflineOutage)



    /**
     * Takes one snapshot of the outage cards on IO, then writes visibility, card and state on Main
     * before calling collectSpotlightStatus. That order matters: the banner reads connectionState
     * and outageCard, so both must be set before it is built.
     */
    private fun checkOutageCards(value: ConnectionState) {

        viewModelScope.launch( Dispatchers.IO ) {

            val allCards = dbDataStore.getAllSpotLightCardsByTypeFlow(CardType.OUTAGE).first()

            // Connected uses the gateway-online card filter. Every other state, including
            // ExtenderWeak and Failed, uses the "Internet" outage filter.
            val cards : List<Card> = if (value is ConnectionState.Connected) {
                SpotLightUtil.getOutageDetectedCardsGatewayOnline(allCards, "outage_detected")
            } else {
                SpotLightUtil.getOutage(allCards, "Internet", "outage_detected")
            }

            withContext(Dispatchers.Main) {

                // Emitted even when false, so an earlier outage banner is hidden once no card
                // matches.
                mutableOutageVisible.emit(cards.isNotEmpty())

                if(cards.isNotEmpty()){
                    mutableOutageCard.emit(cards[0])
                }

                // An outage card turns the plain online/offline state into its outage variant
                if((value is ConnectionState.Connected) && cards.isNotEmpty()){
                    mutableConnectionState.emit(ConnectionState.OnlineOutage)
                }
                else if ((value is ConnectionState.Offline) && cards.isNotEmpty()) {
                    mutableConnectionState.emit(ConnectionState.OfflineOutage)

                } else {
                    // Only Connected and Offline have outage variants. For example, ExtenderWeak
                    // with matching cards is stored as ExtenderWeak unchanged.
                    mutableConnectionState.emit(value)
                }


                collectSpotlightStatus()
            }

        }
    }


    /**
     * Reads the account and stored router status on IO and switches to Main only to write the
     * Compose online status.
     */
    private fun checkRouterIfOffline() {
        CMAAnalytics.logEvent(TAG,"checkRouterIfOffline")
        viewModelScope.launch( Dispatchers.IO ) {

            val myAccount = dbDataStore.getAccount()
            // For example, a bwDown of 100 gives 100.0, which is then formatted into speedText.
            mutableDownloadSpeed.doubleValue = myAccount?.bwDown?.toDouble() ?: 0.0
            mutableSpeedText.value = WiFiUtils().formatBytesToSpeedFormat(mutableDownloadSpeed.doubleValue)


            // A non-null stored router status means offline; in that case the collectors are not
            // started.
            val value = dbDataStore.getRouterStatusIfOffline()

            if (value != null) {

                withContext(Dispatchers.Main) {
                    mutableOnlineStatus.value = ConnectionStatus.Offline
                }

            } else {
                withContext(Dispatchers.Main) {
                    mutableOnlineStatus.value = ConnectionStatus.Online
                }

                // Collectors start only when no offline router status is stored. They are
                // launched once and keep running until viewModelScope is cancelled.
                if (collectorsStarted.compareAndSet(false, true)) {
                    startCollectors()
                }

            }

        }

    }

    /**
     * Reads connectionState.value when the coroutine runs, not the value that triggered it. If the
     * state changed in between, the banner reflects the newer state.
     */
    private fun collectSpotlightStatus() {
        viewModelScope.launch( Dispatchers.IO ) {

            when (val value = connectionState.value) {


                    //Online

                    is ConnectionState.Connected -> {
                        mutableNetworkStatus.emit(
                            NetworkStatus(
                                networkSpeed =speedText.value,
                                icon=R.drawable.ic_green_checkmark,
                                title =  stringResourceProvider.getString(R.string.extender_connected_status, speedText.value),
                                subtitle = stringResourceProvider.getString(R.string.extender_online_link_text),
                                buttonText = ""
                            )
                        )
                    }



                    is ConnectionState.ExtenderWeak -> {

                        try {

                            // Re-reads the state. If it has already become another type, the cast
                            // throws, the catch logs the exception, and no banner is emitted.
                            val extenderId = connectionState.value as ConnectionState.ExtenderWeak? ?: return@launch

                            mutableNetworkStatus.emit(
                                NetworkStatus(
                                    networkSpeed =speedText.value,
                                    icon=R.drawable.ciq_wifi_amber,
                                    title = if (extenderId.count == 1) {
                                        stringResourceProvider.getString(R.string.extender_weak_connection)

                                    } else {
                                        stringResourceProvider.getString(R.string.extender_weak_connection1, extenderId.count.toString())
                                    },
                                    subtitle = stringResourceProvider.getString(R.string.extender_connected_status, speedText.value),
                                    buttonText = if (extenderId.count == 1) {
                                        stringResourceProvider.getString(R.string.extender_extender_link_text_details)


                                    } else {
                                        stringResourceProvider.getString(R.string.extender_extender_link_text_details2)

                                    }
                                )
                            )
                        } catch (e: Exception) {
                            CMAAnalytics.logException(e)
                        }
                    }


                    is ConnectionState.ExtenderDown -> {
                        try {

                            // Same re-read as in the weak case: a state that changed type since
                            // the when check ends in the logged exception.
                            val extenderId = connectionState.value as ConnectionState.ExtenderDown? ?: return@launch

                            mutableNetworkStatus.emit(
                                NetworkStatus(
                                    networkSpeed =speedText.value,
                                    icon=R.drawable.ciq_wifi_amber,
                                    title = if (extenderId.count == 1) {
                                        stringResourceProvider.getString(R.string.extender_unresponsive)
                                    } else {
                                        stringResourceProvider.getString(R.string.extender_unresponsive1, extenderId.count.toString())
                                    },
                                    subtitle = stringResourceProvider.getString(R.string.extender_connected_status, speedText.value),
                                    buttonText = if (extenderId.count == 1) {
                                        stringResourceProvider.getString(R.string.extender_extender_link_text_details)
                                    } else {
                                        stringResourceProvider.getString(R.string.extender_extender_link_text_details2)
                                    }
                                )
                            )
                        } catch (e: Exception) {
                            CMAAnalytics.logException(e)
                        }
                    }



                    is ConnectionState.Offline -> {
                        // BYOM or BYOR installs get a title without the speed; all others get the
                        // no-connection text with speedText.
                        mutableNetworkStatus.emit(
                            NetworkStatus(
                                networkSpeed =speedText.value,
                                icon=R.drawable.ic_offline_outage,
                                title = if (WiFiUtils().isBYOMorBYOR())  stringResourceProvider.getString(R.string.extender_byo_offline) else stringResourceProvider.getString(R.string.extender_no_connection, speedText.value),
                                subtitle = stringResourceProvider.getString(R.string.extender_online_link_text),
                                buttonText = stringResourceProvider.getString(R.string.extender_how_to_reconnect)
                            )
                        )
                    }


                    is ConnectionState.OfflineOutage -> {

                        // Relies on checkOutageCards having stored the card first. A null card
                        // body falls back to the generic outage text.
                        mutableNetworkStatus.emit(
                            NetworkStatus(
                                networkSpeed =speedText.value,
                                icon=R.drawable.ic_offline_outage,
                                title = stringResourceProvider.getString(R.string.extender_no_service),
                                subtitle = outageCard.value.body ?: stringResourceProvider.getString(R.string.lbl_outage_detected_body1),
                                buttonText = stringResourceProvider.getString(R.string.lbl_outage_click_for_details)
                            )
                        )
                    }


                    is ConnectionState.OnlineOutage -> {

                        // Keeps the green checkmark and no button, since the gateway itself is
                        // online.
                        mutableNetworkStatus.emit(
                            NetworkStatus(
                                networkSpeed =speedText.value,
                                icon=R.drawable.ic_green_checkmark,
                                title = stringResourceProvider.getString(R.string.extender_weak_signal),
                                subtitle = stringResourceProvider.getString(R.string.extender_we_are_working_on_it),
                                buttonText = ""
                            )
                        )
                    }



                    else -> {}


            }

        }

    }



    /**
     * Launches five independent coroutines, each collecting until viewModelScope is cancelled.
     * Nothing here stops them early.
     */
    private fun startCollectors() {

        viewModelScope.launch( Dispatchers.IO ) {

            // collectIndexed numbers the emissions from 0, so only the first two statuses get the
            // failure handling below.
            wiFiStatusUseCase.observeWifiStatus()
                .collectIndexed { index, value ->

                    Timber.tag(TAG).d("index: $index, value: $value")

                    // A failure among the first two statuses is shown as pending while the status is refreshed
                    if ((index == 0 || index == 1) && value == ConnectionState.Failed) {
                        Timber.tag(TAG).d("Failed - index: $index, value: $value")
                        mutableConnectionState.emit(ConnectionState.Pending)
                        updateWiFiUseCase.refreshWifiStatus("uiMessage")
                    } else {
                        Timber.tag(TAG).d("Else - index: $index, value: $value")

                        if (index == 0) {
                            // Runs only for the very first status, and only when that status is
                            // not Failed.
                            ExtenderIndicator.setProgress(0.2f)
                            ExtenderIndicator.setStep(1)
                        }

                    }

                    // Every non-null status, the early failures included, goes through
                    // checkOutageCards, which then writes connectionState.
                    if(value != null){
                        checkOutageCards(value)
                    }

                }


        }
        viewModelScope.launch {
            // Runs on viewModelScope's default main dispatcher. Each WlanDetail is logged and
            // forwarded unchanged.
            AppState.wlanDetail
                    .collect {
                        CMAAnalytics.logEvent(TAG,"WlanDetail${it}")

                        Timber.d("WlanDetail${it}")


                        mutableWlanDetail.emit(it)


                    }
        }



        viewModelScope.launch {


            // Null equipment lists are skipped; each non-null list is sorted before it is emitted.
            dbDataStore.getAllEquipments()
                .collect { devices ->

                    devices?.let {
                        Timber.tag("szzz").d("getGateway    ${it.size}")


                        mutableDevices.emit(
                            WiFiUtils().getSortedDevices(
                                devices
                            )
                        )

                    }
                }
        }



        viewModelScope.launch {
            // A NullPointerException raised while handling a gateway is logged and the collection
            // continues.
            dbDataStore.getGateway().distinctUntilChanged()
                .collect {

                    it?.let {

                        try {

                            Timber.d("getGateway${it}")

                            mutableGateway.emit(
                                it
                            )


                        }catch (e: NullPointerException){
                            CMAAnalytics.logException(e)
                        }
                    }


                }



        }



        viewModelScope.launch(Dispatchers.IO) {

            // Collected on IO. Null lists are skipped, just like the other store collectors.
            dbDataStore.getAllExtenders()
                .collect {
                    it?.let {

                        try {
                            // Extender updates that arrive while a refresh is running are dropped,
                            // not queued. finishRefresh reads the stored list again once the
                            // flag is cleared.
                            if(!mutableRefreshingFlag.value) {

                                mutableSortedDevices.emit(
                                    it
                                )
                            }

                        }catch (e: NullPointerException){
                            CMAAnalytics.logException(e)
                        }
                    }
                }
        }

    }

    /**
     * Clears the flag before the catch-up read, so live extender updates are accepted again from
     * that point. DONE is set 500 ms after the catch-up.
     */
    fun finishRefresh() {
        viewModelScope.launch(Dispatchers.IO) {
            mutableRefreshingFlag.value = false
            // Extender updates dropped during the refresh are caught up from the stored list.
            if (collectorsStarted.get()) mutableSortedDevices.emit(dbDataStore.getAllExtenders().first())
            delay(500)
            mutableRefreshState.value = AppLoadingUseCase.LoadingStep.DONE
            // Re-runs the online check, which also starts the collectors if they are not
            // running yet and the router is online.
            checkRouterIfOffline()

        }

    }


    /**
     * Leaves refreshingFlag set and stops at ALMOST_DONE. Only finishRefresh clears the flag and
     * reaches DONE, and until then extender updates are dropped.
     */
    fun onRefresh() {

        CMAAnalytics.logEvent(TAG,"onRefresh")

        viewModelScope.launch( Dispatchers.IO ) {

            mutableRefreshingFlag.value = true

            mutableRefreshState.value = AppLoadingUseCase.LoadingStep.STARTED


            // Cards, Wi-Fi status and the optional pause check are awaited one after another, so
            // ALMOST_DONE is set only after all of them return.
            billPayUseCase.refreshSpotLightCards()

            updateWiFiUseCase.refreshWifiStatus()

            if(WiFiUtils().isPauseSupported()) {
                updateWiFiUseCase.checkInternetPause()
            }

            mutableRefreshState.value = AppLoadingUseCase.LoadingStep.ALMOST_DONE


        }



    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Timber.d("CMAAD-1426 onStop in ViewNetworkViewModel")
        // Read by the next onStart to decide whether to show the bottom sheet.
        wasStopped = true  // Mark that we stopped
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Timber.d("CMAAD-1426 onStart in ViewNetworkViewModel")

        // The bottom sheet is shown again only when onStop has run since the last onStart, so the
        // first onStart after creation does not show it.
        if (wasStopped) {
            // Only post if we've been stopped before
            HomeAnimateState.isBottomSheetVisible = true
            wasStopped = false
        }
        // Runs on every onStart, so returning to the screen re-checks the router and may start
        // the collectors if they are not running yet.
        checkRouterIfOffline()
    }

    /**
     * Only clears HomeAnimateState.updateOffset when it is set; nothing else runs on resume.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        if(HomeAnimateState.updateOffset) {
            HomeAnimateState.updateOffset = false
        }

    }

}
