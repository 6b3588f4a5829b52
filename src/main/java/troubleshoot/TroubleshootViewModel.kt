/*
 * Runs a guided troubleshooting flow. updateTroubleshootScreen turns a TroubleshootScreenType into
 * a new TroubleshootScreenState. fetchOperationalStatus fetches the gateway's status, publishes it
 * to AppState and stores an Offline or Failed gateway row, then calls checkOutageStatus.
 * checkOutageStatus looks up outage spotlight cards and reports the outcome on outageFlow. State
 * is shared with the UI in two ways: Compose state fields are read directly, and three rendezvous
 * channels carry one-off events, each delivered to a single collector.
 */
package troubleshoot

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppRatingManager
import app.ui.UiEvent
import app.wifi.WifiStatusUseCase
import app.wifi.extender.ConnectionState
import billing.BillPayUseCase
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.SpotLightUtil
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_mywifi.data.model.troubleshoot.TroubleshootScreenState
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TroubleshootViewModel @Inject constructor(
    application: Application,
    private val billPayUsecase: BillPayUseCase,
    private val appRatingUseCase: AppRatingManager,
    private val db: DbDataStore,
    private val operationalStatusUseCase: WifiStatusUseCase,
    private val scope: CoroutineScope
) : ScopedViewModel(application) {

    /**
     * Tag passed to every CMAAnalytics call in this class.
     */
    private val TAG: String = "TroubleshootViewModel"

    /**
     * Compose state that starts empty; only the TROUBLESHOOT_DID_FIX_YOUR_PROBLEM branch of
     * updateTroubleshootScreen writes it, with a fixed key string.
     */
    var accountName by mutableStateOf("")
    /**
     * A plain Boolean, not Compose state, so setting it does not trigger recomposition; only the
     * TROUBLESHOOT_DID_FIX_YOUR_PROBLEM branch sets it, and nothing here resets it.
     */
    var isRefreshed: Boolean = false

    /**
     * Holds a drawable or raw resource id; loadTroubleshootImage and the TROUBLESHOOT_OUTAGE
     * branch of updateTroubleshootScreen overwrite it with different ids.
     */
    val troubleshootImage = mutableIntStateOf(R.drawable.troubleshoot_outage_with_credit_amount_drawable)

    /**
     * Replaced as a whole on every update, so any field a branch leaves out falls back to the
     * TroubleshootScreenState default instead of keeping its earlier value.
     */
    var troubleshootScreenState by
    mutableStateOf(TroubleshootScreenState())

    /**
     * Starts true and is set only in fetchOperationalStatus: true exactly when updateWifiStatus
     * returns ConnectionState.Online, otherwise false.
     */
    var isLoading by mutableStateOf(true)

    /**
     * Written only by checkOutageStatus after a successful card fetch; it is left unchanged on
     * errors or when no account name is set.
     */
    var outageDetected by mutableStateOf(false)

    /**
     * Carries navigation events relayed by handleEvent; a rendezvous channel, so each send waits
     * until a collector of statusFlow takes the event.
     */
    private val _statusEvents = Channel<UiEvent>()
    val statusFlow = _statusEvents.receiveAsFlow()

    /**
     * Reports how the outage check ended: CloseEvent after a successful card fetch,
     * OpenSettingsEvent on any other outcome or when no account name is set.
     */
    private val _events = Channel<TroubleshootEvent>()
    val outageFlow = _events.receiveAsFlow()

    /**
     * Carries UiEvent.Logout when the rating callback in observeAppRating fires with true.
     */
    private val _uiEvents = Channel<UiEvent>()
    val troubleshootFlow = _uiEvents.receiveAsFlow()

    /**
     * Starts with a default Card(); checkSpotlightOutage and checkOutageStatus replace it with the
     * first matching outage card, and nothing here clears it back.
     */
    private val _spotlightCard = MutableStateFlow(Card())
    val spotlightCardFlow: StateFlow<Card> = _spotlightCard.asStateFlow()

    /**
     * Reads only the first value from the stored spotlight-card flow and drops null entries before
     * filtering. If the stored value is null or no card matches, nothing is emitted and
     * spotlightCardFlow keeps its previous card.
     */
    fun checkSpotlightOutage() {
        scope.launch {
            db.getBillingnSpotLightCard().first()
                ?.let {
                    val outageList =
                        SpotLightUtil.getOutage(
                            spotlightCards = it.filterNotNull(),
                            serviceType = "Internet",
                            outageType = "outage_detected"
                        )
                    if (outageList.isNotEmpty())
                        _spotlightCard.emit(outageList[0])
                }
        }
    }

    /**
     * Selects which branch updateTroubleshootScreen builds; loadTroubleshootImage handles only
     * TROUBLESHOOT_OUTAGE.
     */
    enum class TroubleshootScreenType {
        TROUBLESHOOT_OUTAGE,
        TROUBLESHOOT_OUTAGE_FOUND,
        TROUBLESHOOT_NO_OUTAGE_FOUND,
        TROUBLESHOOT_OUTAGE_DIFFICULTIES,
        TROUBLESHOOT_RUN_HEALTH_CHECK,
        TROUBLESHOOT_I_CONNECTED_TO_WIFI_NO_LOADING,
        PROBLEM_WITH_DEVICE,
        TROUBLESHOOT_DID_FIX_YOUR_PROBLEM,
        TROUBLESHOOT_STILL_PROBLEM_EXIST,
        TROUBLESHOOT_INTERNET_SLOW_SCREEN,
        TROUBLESHOOT_NO_INTERNET_AT_ALL_SCREEN
    }

    /**
     * The image is set inside a launched coroutine, so the new value appears after this call
     * returns; every type except TROUBLESHOOT_OUTAGE leaves troubleshootImage unchanged.
     */
    fun loadTroubleshootImage(troubleShootScreenType: TroubleshootScreenType) {
        CMAAnalytics.logEvent(TAG, "getTroubleshootImage")
        getDefaultScope().launch {
            when (troubleShootScreenType) {
                TroubleshootScreenType.TROUBLESHOOT_OUTAGE -> troubleshootImage.intValue = R.raw.troubleshoot_outage_animation
                else -> {}
            }
        }
    }

    /**
     * Lifecycle observer hook: it logs first and then delegates to ScopedViewModel, and adds no
     * other behaviour.
     */
    override fun onStart(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(TAG, "onStart")
        Logger.info("onstart")
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(TAG, "onResume")
        Logger.info("onresume")
        super.onResume(owner)
    }

    /**
     * True only for the exact account type string "with_unmanaged_router"; the match is
     * case-sensitive.
     */
    fun isUnmanagedRouter(): Boolean {
        return (AppState.accountInfo.accountType == "with_unmanaged_router")
    }

    /**
     * Widens isUnmanagedRouter to also accept "with_managed_legacy_router".
     */
    fun isUnmanagedOrLegacyRouter(): Boolean {
        return when {
            AppState.accountInfo.accountType == "with_unmanaged_router" ||
                    AppState.accountInfo.accountType == "with_managed_legacy_router" -> true

            else -> false
        }
    }

    /**
     * Only NavigateTo is forwarded, re-wrapped with the same route; every other UiEvent is
     * dropped.
     */
    fun handleEvent(event: UiEvent) {
        when (event) {
            is UiEvent.NavigateTo -> {
                // Sends from a viewModelScope coroutine, so the caller does not wait for the
                // rendezvous send, and the pending send is cancelled when the ViewModel is
                // cleared.
                viewModelScope.launch(Dispatchers.IO) {
                    _statusEvents.send(
                        UiEvent.NavigateTo(
                            event.route
                        )
                    )
                }
            }

            else -> Unit

        }
    }

    fun observeAppRating() {
        getUiScope().launch {
            // The callback's flag decides whether to emit. False emits nothing; true sends a
            // Logout event through troubleshootFlow.
            appRatingUseCase.showRatingIfNeeded { trigger ->
                if (trigger) {
                    // The send runs in its own coroutine launched inside the callback, so it does
                    // not run inline within showRatingIfNeeded's callback.
                    getUiScope().launch {
                        _uiEvents.send(
                            UiEvent.Logout
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds state asynchronously on the default scope. isGatewayActive only affects
     * TROUBLESHOOT_OUTAGE_FOUND. For example, OUTAGE_FOUND with isGatewayActive = false gives the
     * gateway-offline subheading and the exit-troubleshooter action, while true gives the normal
     * subheading and the involved-outage action.
     */
    fun updateTroubleshootScreen(
        troubleshootScreenType: TroubleshootScreenType,
        isGatewayActive: Boolean = true,
    ) {
        CMAAnalytics.logError(TAG, "updateTroubleShootScreenByScreen")
        getDefaultScope().launch {
            when (troubleshootScreenType) {
                // The only branch that also changes troubleshootImage; its state carries just the
                // animation, with every text field left at its default.
                TroubleshootScreenType.TROUBLESHOOT_OUTAGE -> {
                    troubleshootImage.intValue =
                        R.drawable.troubleshoot_outage_spotlight_drawable
                    troubleshootScreenState = TroubleshootScreenState(
                        dynamicImage = R.raw.troubleshoot_outage_animation
                    )
                }
                TroubleshootScreenType.TROUBLESHOOT_OUTAGE_FOUND -> {
                    troubleshootScreenState = TroubleshootScreenState(
                        header = R.string.troubleshoot_outage_found,
                        contentText = if (isGatewayActive) {
                            R.string.troubleshoot_outage_found_subheading
                        } else {
                            R.string.troubleshoot_outage_found_subheading_gateway_offline
                        },
                        actionText1 = if (!isGatewayActive) {
                            R.string.exit_gc_wifi_troubleshooter
                        } else {
                            R.string.troubleshoot_involved_outage
                        },
                        dynamicImage = R.raw.troubleshoot_action_animation
                    )
                }
                TroubleshootScreenType.TROUBLESHOOT_NO_OUTAGE_FOUND -> {
                    troubleshootScreenState = TroubleshootScreenState(
                        header = R.string.troubleshoot_no_outage_found,
                        actionText1 = R.string.troubleshoot_no_outage_found_rescan,
                        dynamicImage = R.raw.troubleshoot_no_outage_animation
                    )
                }
                TroubleshootScreenType.TROUBLESHOOT_OUTAGE_DIFFICULTIES -> {
                    troubleshootScreenState = TroubleshootScreenState(
                        header = R.string.troubleshoot_experiencing_outage_difficulties,
                        contentText = R.string.troubleshoot_experiencing_outage_difficulties_subheading,
                        actionText1 = R.string.troubleshoot_proceed_alarming,
                        actionText2 = R.string.troubleshoot_close_btn_route
                    )
                }
                TroubleshootScreenType.TROUBLESHOOT_RUN_HEALTH_CHECK -> {
                    troubleshootScreenState = TroubleshootScreenState(
                        header = R.string.troubleshoot_unresolved_outage_issues,
                        actionText1 = R.string.health_check_troubleshoot_your_device
                    )
                }
                TroubleshootScreenType.PROBLEM_WITH_DEVICE -> {
                    troubleshootScreenState = TroubleshootScreenState(
                        header = R.string.troubleshoot_problem_with_device,
                        contentText = R.string.troubleshoot_problem_with_device_instructions,
                        actionText1 = R.string.troubleshoot_no_outage_found_rescan
                    )
                }
                // Besides the state, this branch sets isRefreshed and accountName, and attaches
                // analytics tags to both action buttons.
                TroubleshootScreenType.TROUBLESHOOT_DID_FIX_YOUR_PROBLEM -> {
                    isRefreshed = true
                    accountName = "healthcheck_extender_offline_extender_back_online"
                    troubleshootScreenState = TroubleshootScreenState(
                        header = R.string.ts_healthcheck_extender_offline_extender_back_online,
                        actionText1 = R.string.ts_device_works_now,
                        actionText2 = R.string.ts_device_issue_not_resolved,
                        action1GaTag = "ts_device_works_now",
                        action2GaTag = "ts_device_issue_not_resolved"
                    )
                }
                TroubleshootScreenType.TROUBLESHOOT_STILL_PROBLEM_EXIST -> {
                    troubleshootScreenState = TroubleshootScreenState(
                        header = R.string.troubleshoot_still_problem_exist,
                        contentText = R.string.troubleshoot_still_problem_exist_sub_heading,
                        actionText1 = R.string.troubleshoot_no_outage_found_rescan
                    )
                }
                TroubleshootScreenType.TROUBLESHOOT_I_CONNECTED_TO_WIFI_NO_LOADING -> {
                    troubleshootScreenState = TroubleshootScreenState(
                        header = R.string.troubleshoot_i_connected_to_wifi_with_no_loading,
                        contentText = R.string.troubleshoot_i_connected_to_wifi_with_no_loading_sub_heading,
                        actionText1 = R.string.troubleshoot_go_back_real,
                        actionText2 = R.string.troubleshoot_close_btn_route
                    )
                }
                TroubleshootScreenType.TROUBLESHOOT_INTERNET_SLOW_SCREEN -> {
                    troubleshootScreenState = TroubleshootScreenState(
                        header = R.string.troubleshoot_internet_slow_screen_heading,
                        actionText1 = R.string.begin_health_check,
                        actionText2 = R.string.troubleshoot_no_run_health_check
                    )
                }

                TroubleshootScreenType.TROUBLESHOOT_NO_INTERNET_AT_ALL_SCREEN -> {
                    troubleshootScreenState = TroubleshootScreenState(
                        header = R.string.troubleshoot_no_internet_at_all_screen_heading,
                        actionText1 = R.string.troubleshoot_no_internet_button,
                        actionText2 = R.string.troubleshoot_no_internet_close
                    )
                }
            }
        }
    }

    /**
     * Control path: fetch status, then on Success with non-null data publish it, compute the
     * gateway state, persist it if Offline or Failed, then check outages. On Error, mark Failed,
     * persist, then check outages. Loading does nothing, and Success with null data skips
     * everything, including checkOutageStatus.
     */
    fun fetchOperationalStatus() {
        Logger.debug("Get operational status - is called..!")
        CMAAnalytics.logEvent(
            TAG,
            "Get operational status - is called..!"
        )
        scope.launch {
            val operationalStatusResult = operationalStatusUseCase.fetchOperationalStatus(
                screenName = "APP LOADING", screen = "Get operational status in trouble shoot outage check", section = ""
            )
            when (operationalStatusResult) {
                is Resource.Success -> {
                    operationalStatusResult.data?.also { result ->
                        CMAAnalytics.logEvent(
                            TAG,
                            "getOperationStatus-success:$result"
                        )
                        // Published to AppState before any derived value, so code reading
                        // operationalStatusResponse sees the raw result first.
                        AppState.operationalStatusResponse.value = result
                        Logger.debug(AppState.wifiStatus.value.toString())
                        // Source choice: a "gpon" access tech (any letter case) reads the
                        // top-level operationalStatus; any other tech reads the cable modem status
                        // through a null-safe chain, which may pass null.
                        val gatewayStatus = if (AppState.deviceModel.accesstech.equals("gpon", ignoreCase = true)) {
                            WiFiUtils().getGatewayStatus(result.operationalStatus)
                        } else {
                            WiFiUtils().getGatewayStatus(result.cm?.cmtsInfo?.cmStatus)
                        }
                        // Note that updateWifiStatus is called here for its return value, and the
                        // comparison uses its result, not gatewayStatus.
                        isLoading =
                            operationalStatusUseCase.updateWifiStatus(result) is ConnectionState.Online

                        // Persist the gateway's offline or failed state
                        if (gatewayStatus == ConnectionState.Offline) {
                            // The write runs on IO and suspends this coroutine until it finishes,
                            // so checkOutageStatus only starts after the row is stored.
                            withContext(Dispatchers.IO) {
                                db.insertRouter(
                                    RouterDetail(
                                        deviceType = "Gateway",
                                        deviceMac = AppState.deviceModel.deviceMac!!.lowercase(
                                            Locale.US
                                        ),
                                        status = gatewayStatus.toString(),
                                        opsStatus = gatewayStatus.toString(),
                                        cmaDisplayName = "Gateway"
                                    )
                                )
                            }
                        } else if (gatewayStatus == ConnectionState.Failed) {
                            // Same row as the Offline case, differing only in the status strings,
                            // which come from gatewayStatus.toString().
                            withContext(Dispatchers.IO) {
                                db.insertRouter(
                                    RouterDetail(
                                        deviceType = "Gateway",
                                        deviceMac = AppState
                                            .deviceModel
                                            .deviceMac!!
                                            .lowercase(Locale.US),
                                        status = gatewayStatus.toString(),
                                        opsStatus = gatewayStatus.toString(),
                                        cmaDisplayName = "Gateway"
                                    )
                                )
                            }
                        }
                        // Reached for every non-null Success result, whatever the gateway state,
                        // including Online, where no row is written.
                        checkOutageStatus()
                    }
                }

                is Resource.Error -> {
                    CMAAnalytics.logEvent(
                        TAG,
                        "getOperationStatus: error"
                    )
                    // On any fetch error the shared wifi status becomes Failed without a gateway
                    // status being computed.
                    AppState.wifiStatus.value = ConnectionState.Failed
                    // Records the gateway as Failed on error, using the same row shape as the
                    // success path; the !! on deviceMac applies here too.
                    withContext(Dispatchers.IO) {
                        db.insertRouter(
                            RouterDetail(
                                deviceType = "Gateway",
                                deviceMac = AppState
                                    .deviceModel
                                    .deviceMac!!
                                    .lowercase(Locale.US),
                                status = ConnectionState.Failed.toString(),
                                opsStatus = ConnectionState.Failed.toString(),
                                cmaDisplayName = "Gateway"
                            )
                        )
                    }
                    checkOutageStatus()
                }

                is Resource.Loading -> {}
            }
        }
    }

    // check outage
    fun checkOutageStatus() {
        // An empty billPayAccountName skips the network call entirely and goes straight to the
        // OpenSettingsEvent path.
        if (AppState.billPayAccountName.isNotEmpty())
            getUiScope().launch {
                // The three trailing strings are passed to the use case as screen and section
                // labels, as in fetchOperationalStatus.
                val result =
                    billPayUsecase.fetchSpotLightCards(
                        AppState.billPayAccountName,
                        "speed test service outage display", "List Spotlight cards search for Outage", ""
                    )
                when (result) {
                    is Resource.Success -> {
                        // A null data or null card list is treated as an empty list, which gives
                        // outageDetected = false and no card emission.
                        val outageCards =
                            SpotLightUtil.getOutageImpactedCardsForOutageCheck(
                                result.data?.cards ?: listOf()
                            )
                        // For example, two impacted cards give true, and the first card is
                        // published to spotlightCardFlow.
                        outageDetected = outageCards.isNotEmpty()
                        if (outageDetected && outageCards.isNotEmpty()) {
                            _spotlightCard.emit(outageCards[0])
                        }
                        // The rendezvous send suspends until outageFlow is collected, so the
                        // logging below runs only after the UI has taken the event.
                        _events.send(TroubleshootEvent.CloseEvent)
                        CMAAnalytics.logEvent(
                            TAG,
                            "list spotlight card..Success!"
                        )
                        Logger.debug("list spotlight card..Success!")
                    }
                    else -> {
                        // Any non-Success result, including Loading, is reported as
                        // OpenSettingsEvent, and outageDetected keeps its old value.
                        _events.send(TroubleshootEvent.OpenSettingsEvent)
                        CMAAnalytics.logError(
                            TAG, "list spotlight card - Response..Error!"
                        )
                        Logger.debug("Error")
                    }
                }
            }
        else
            getUiScope().launch {
                // Same event as the failed fetch, so a collector cannot tell a missing account
                // name from a failed card request.
                _events.send(
                    TroubleshootEvent.OpenSettingsEvent
                )
                CMAAnalytics.logError(
                    TAG,
                    "Response..Error!"
                )
                Logger.debug("Error")
            }
    }
}
