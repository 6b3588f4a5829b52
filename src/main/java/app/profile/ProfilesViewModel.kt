package app.profile

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billpay.CardType as SpotlightCardType
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.data.local.model.AnimationState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.WiFiUtils
import app.extender.ExtenderUseCase
import app.extender.HouseholdUseCase
import gateway.GatewayStatus
import app.household.SaveStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import network.NetworkStatus
import app.auth.usecase.AppLoadingUseCase
import app.auth.usecase.AppReviewManager
import app.wifi.WifiStatusManager
import java.util.Locale
import timber.log.Timber
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import com.zentano.cma.core.data.local.model.ProfileNode
import app.profile.state.ProfilesLoadState
import network.ScreenLoadStatus
import kotlinx.coroutines.flow.first
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt builds this view model from its four injected collaborators. Its state is held in Compose
 * mutableState values and StateFlows, which are written from coroutines on the IO or Default
 * dispatcher. The profiles screen reads that state through the getters and through the aliases
 * near the end of the class.
 */
@HiltViewModel
class ProfilesViewModel @Inject constructor(
    private val householdUseCase: HouseholdUseCase,
    private val updateWiFiUseCase: WifiStatusManager,
    private val dbDataStore: DbDataStore,
    private val appReviewUseCase: AppReviewManager,
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * This is a default Channel, which has no buffer, so each send from the pause paths suspends
     * until a collector of getEventFlow takes the event. receiveAsFlow hands each event to only
     * one collector, so two collectors would split the results between them.
     */
    private val eventChannel = Channel<SaveStatus>()
    private val eventFlow: Flow<SaveStatus> = eventChannel.receiveAsFlow()

    /**
     * The flow starts at PREPAID. checkGatewayStatus and checkOutage overwrite it, and a failure
     * while reading the gateway puts it back to PREPAID.
     */
    private val _outage = MutableStateFlow<NetworkStatus>(NetworkStatus.PREPAID)
    private val outageFlow = _outage.asStateFlow()

    private val TAG = "ProfilesViewModel"

    /**
     * Holds the size of the latest list of stored client_usage API errors. For example, three
     * stored errors give 3.
     */
    private val _count = MutableStateFlow(0)
    private val countFlow = _count.asStateFlow()

    /**
     * Starts empty, and loadAllProfiles only ever emits non-empty lists, so once filled it never
     * goes back to empty. loadProfiles relies on this to detect the first arrival.
     */
    private val _profileFlow = MutableStateFlow<List<ProfileNode>>(emptyList())
    private var profilesFlow = _profileFlow.asStateFlow()
    private val allNodes = mutableStateOf<List<*>>(emptyList<Any?>())
    private val isRefreshing = mutableStateOf(false)
    private val isRefreshingState: State<Boolean> = isRefreshing
    /**
     * onProfileRefresh sets STARTED and then ALMOST_DONE, and finishRefresh sets DONE.
     * isAppStarted() is true only for STARTED and ALMOST_DONE.
     */
    private val isAppStarted = mutableStateOf(AppLoadingUseCase.LoadingStep.NOT_STARTED)
    private val isAppStartedFlow: State<AppLoadingUseCase.LoadingStep> = isAppStarted
    private var wifiType: ExtenderUseCase.WifiType = ExtenderUseCase.WifiType.WIFI5
    private val statusNameShown = mutableStateOf(false)
    private val animationStarted = mutableStateOf(false)
    private val profilePaused = mutableStateOf(false)
    private val profileClosed = mutableStateOf(false)
    private val clientUsageResultIsSuccess = mutableStateOf(false)
    /**
     * Starts true, so isDataLoaded reports false until the first client-usage request finishes.
     */
    private val isLoading = mutableStateOf(true)
    /**
     * -1 means no page is selected. defaultProfileIndex turns the pending -1 into page 0.
     */
    private var selectedIndex = -1
    private var pendingSelectedIndex = -1
    /**
     * Read once, at construction.
     */
    private var appReviewFlow = appReviewUseCase.getRatingCondition()

    init {
        // The model string is lowercased with Locale.US so that the device language cannot change
        // the match. For example, "WiFi6" becomes WIFI6, and a null or unknown value becomes
        // OTHER.
        wifiType = when(AppState.deviceModel.smartwifi?.lowercase(Locale.US)) {
            "wifi6" -> ExtenderUseCase.WifiType.WIFI6
            "wifi5" -> ExtenderUseCase.WifiType.WIFI5
            else -> ExtenderUseCase.WifiType.OTHER
        }
    }

    private fun setLoading(value: Boolean) {
        isLoading.value = value
    }

    private val _stateFlow = mutableStateOf(
        AnimationState()
    )

    fun checkScreen(screenName: String) {
        viewModelScope.launch {
            appReviewUseCase.startTimerForScreen(screenName)
        }
    }

    /**
     * Reads the nodes once on IO and stores the result. Nothing here keeps it in sync with later
     * changes in the store.
     */
    fun loadAllNodes() {
        CMAAnalytics.logEvent(TAG, "getAllNodes")
        viewModelScope.launch(Dispatchers.IO) {
            val loadData = dbDataStore.getAllNodes()
            setAllNodes(loadData)
        }
    }

    fun loadAllProfiles(uiMessage: String) {
        CMAAnalytics.logEvent(TAG, "getAllProfiles")
        viewModelScope.launch(Dispatchers.IO) {
            // This collect runs until viewModelScope is cancelled. distinctUntilChanged drops a
            // list equal to the one before it. Each call to loadAllProfiles starts one more
            // collector.
            dbDataStore.getProfileWithNode().distinctUntilChanged().collect { list ->
                try {
                    // Null or empty lists are skipped, so the screen keeps the last non-empty
                    // list. A failed emit is logged and switches loadState to Error.
                    if (!list.isNullOrEmpty()) _profileFlow.emit(list)
                } catch (ex: Exception) {
                    CMAAnalytics.logException(ex)
                    _loadState.value = ProfilesLoadState.Error
                }
            }
        }
        // Starts straight away, next to the collector. It does not wait for any profiles to
        // arrive.
        loadClientUsage(uiMessage)
    }

    fun getAnimationData(): AnimationState = _stateFlow.value

    /**
     * Loads the client usage error count and the client usage data
     */
    fun loadClientUsage(uiMessage: String) {
        CMAAnalytics.logEvent(TAG, "getClientUsage")
        // Get count from client usage error
        viewModelScope.launch(Dispatchers.IO) {
            // This collect never completes, so the count follows every change to the stored
            // client_usage errors.
            dbDataStore.getApiError("client_usage").collect { list ->
                _count.emit(list.size)
            }
        }

        // Get client usage data
        viewModelScope.launch(Dispatchers.IO) {
            setLoading(true)
            // Any result that is not Success counts as a failure. Both branches clear the loading
            // flag, so isDataLoaded becomes true after any response.
            when (householdUseCase.getClientUsage(uiMessage)) {
                is Resource.Success -> {
                    setClientUsageResultIsSuccess(true)
                    setLoading(false)
                    Timber.d("Client usage - Response..Success!", "")
                }
                else -> {
                    setClientUsageResultIsSuccess(false)
                    setLoading(false)
                    Timber.d("Error", "")
                }
            }
        }
    }

    fun getCountFlow(): StateFlow<Int> = countFlow

    fun getEventFlow(): Flow<SaveStatus> = eventFlow

    fun getAllNodes(): List<*> = allNodes.value

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun getPendingSelectedIndex(): Int {
        return pendingSelectedIndex
    }

    fun getProfilesFlow(): StateFlow<List<*>> {
        return profilesFlow
    }

    fun getOutageFlow(): StateFlow<NetworkStatus> {
        return outageFlow
    }

    fun getWifiType(): ExtenderUseCase.WifiType {
        return wifiType
    }

    fun getAppReviewFlow() = appReviewFlow

    fun isAnimationStarted(): Boolean {
        return animationStarted.value
    }

    fun getAppStarted(): State<AppLoadingUseCase.LoadingStep> {
        return isAppStartedFlow
    }

    fun isStatusNameShown(): Boolean {
        return statusNameShown.value
    }

    fun isAppStarted(): Boolean {
        return isAppStarted.value == AppLoadingUseCase.LoadingStep.STARTED || isAppStarted.value == AppLoadingUseCase.LoadingStep.ALMOST_DONE
    }

    fun getRefreshingState(): State<Boolean> {
        return isRefreshingState
    }

    /**
     * Only UpdatePauseStatus starts work. OnSaveSuccess is only logged, and every other event is
     * ignored.
     */
    fun onEvent(event: SaveStatus) {
        CMAAnalytics.logEvent(TAG, "onEvent$event")
        when (event) {
            is SaveStatus.UpdatePauseStatus -> {
                viewModelScope.launch(Dispatchers.IO) {
                    // event.isPause describes the current state: true sends "unpause" and false
                    // sends "pause". The outcome comes back on eventChannel as OnSaveSuccess or
                    // OnSaveFailure.
                    val res = householdUseCase.pauseByPid(
                        event.pid,
                        if (event.isPause) "unpause" else "pause"
                    )
                    if (res is Resource.Success)
                        eventChannel.send(SaveStatus.OnSaveSuccess)
                    else
                        eventChannel.send(SaveStatus.OnSaveFailure)
                }
            }
            is SaveStatus.OnSaveSuccess -> {
                Timber.d("ProfileDetailEvent.OnSaveSuccess")
            }
            else -> {}
        }
    }

    /**
     * Pauses the profile [pid] when [isPaused] is not true and unpauses it otherwise (the profile page's "Let's do
     * it"); the result is reported on the event flow as a pause update is.
     */
    fun toggleProfilePause(pid: Int?, isPaused: Boolean?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null pid is sent as 0. A null isPaused counts as not paused, so (null, null) sends
            // "pause" for pid 0.
            val res = householdUseCase.pauseByPid(pid ?: 0, if (isPaused == true) "unpause" else "pause")
            if (res is Resource.Success)
                eventChannel.send(SaveStatus.OnSaveSuccess)
            else
                eventChannel.send(SaveStatus.OnSaveFailure)
        }
    }

    fun onProfileRefresh() {
        CMAAnalytics.logEvent(TAG, "onProfileRefresh")
        // Sets the refresh flags first, then runs the three refresh calls in order, then marks
        // ALMOST_DONE. isRefreshing is not cleared here; finishRefresh clears it.
        viewModelScope.launch(Dispatchers.IO) {
            isRefreshing.value = true
            isAppStarted.value = AppLoadingUseCase.LoadingStep.STARTED
            updateWiFiUseCase.refreshWifiStatus()
            householdUseCase.getNodes()
            // The internet-pause data is fetched only when pause is supported. Otherwise, only the
            // Wi-Fi status and the nodes are refreshed.
            if (WiFiUtils().isPauseSupported())
                householdUseCase.getInternetPause()
            isAppStarted.value = AppLoadingUseCase.LoadingStep.ALMOST_DONE
        }
    }

    fun finishRefresh() {
        // Clears the spinner at once, but holds ALMOST_DONE for 500 ms before DONE. During that
        // time isAppStarted() still returns true.
        viewModelScope.launch(Dispatchers.IO) {
            isRefreshing.value = false
            delay(500)
            isAppStarted.value = AppLoadingUseCase.LoadingStep.DONE
        }
    }

    fun setAnimationStarted(boolean: Boolean) {
        animationStarted.value = boolean
    }

    fun setClientUsageResultIsSuccess(boolean: Boolean) {
        clientUsageResultIsSuccess.value = boolean
    }

    fun setProfileClosed(boolean: Boolean) {
        profileClosed.value = boolean
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        CMAAnalytics.logEvent(TAG, "onResume")
    }

    fun setStatusNameShown(boolean: Boolean) {
        statusNameShown.value = boolean
    }

    fun setAllNodes(nodeList: List<*>) {
        allNodes.value = nodeList
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun setPendingSelectedIndex(index: Int) {
        pendingSelectedIndex = index
    }

    fun setStatusPaused(boolean: Boolean) {
        profilePaused.value = boolean
    }

    /**
     * Each known placement sets its flag from a coroutine on Default, and an unknown placement
     * does nothing.
     */
    fun updateAnimation(placementType: String) {
        CMAAnalytics.logEvent(TAG, "updateAnimation$placementType")
        when (placementType) {
            "profile_bottom_up" -> {
                viewModelScope.launch(Dispatchers.Default) {
                    setAnimationStarted(true)
                    // The bottom-up placement chains into close_in, so it sets both
                    // animationStarted and profileClosed.
                    updateAnimation("profile_close_in")
                }
            }
            "profile_close_in" -> {
                viewModelScope.launch(Dispatchers.Default) {
                    setProfileClosed(true)
                }
            }
            "profile_pause_in" -> {
                viewModelScope.launch(Dispatchers.Default) {
                    setStatusPaused(true)
                }
            }
            "profile_name_status_in" -> {
                viewModelScope.launch(Dispatchers.Default) {
                    setStatusNameShown(true)
                }
            }
            "avatar_animate" -> {
                viewModelScope.launch(Dispatchers.Default) {
                    // The avatar is flagged for animation only when a profile click has already
                    // been recorded.
                    if (HomeAnimateState.onProfileClicked)
                        HomeAnimateState.isAnimateAvatar = true
                }
            }
        }
    }

    /**
     * Suspends, so the caller supplies the coroutine scope for the review check.
     */
    suspend fun refreshScreen(context: Context, screenName: String) {
        appReviewUseCase.evaluateScreen(context, screenName)
    }

    fun clearReview() {
        appReviewUseCase.cancelTimer()
    }

    /**
     * Holds the running gateway collector so that a new check can cancel it first.
     */
    private var gatewayJob: Job? = null

    fun checkGatewayStatus() {
        CMAAnalytics.logEvent(TAG, "checkGatewayStatus")
        // Cancelling first keeps repeated calls from checkOutage from stacking several gateway
        // collectors.
        gatewayJob?.cancel()
        gatewayJob = viewModelScope.launch(Dispatchers.IO) {
            val gatewayFlow = dbDataStore.getGateway()
            try {
                // The mapping is: status TOINTERNET or CONNECTED gives INTERNET. Any other status
                // gives POSTPAID when networkPointDetail is null and PREPAID otherwise. A null
                // gateway or a null status leaves the value unchanged.
                gatewayFlow.collect { gateway ->
                    gateway?.let {
                        it.routerDetail?.status?.let { status ->
                            if (status == GatewayStatus.TOINTERNET.toString()
                                || status == GatewayStatus.CONNECTED.toString()
                            ) {
                                _outage.emit(NetworkStatus.INTERNET)
                            } else {
                                if (gateway.networkPointDetail == null)
                                    _outage.emit(NetworkStatus.POSTPAID)
                                else
                                    _outage.emit(NetworkStatus.PREPAID)
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                // CancellationException is rethrown so that a cancel() from either check ends the
                // job. Without this, the cancellation would be logged and the outage reset to
                // PREPAID.
                if (ex is CancellationException) throw ex
                CMAAnalytics.logException(ex)
                _outage.emit(NetworkStatus.PREPAID)
            }
        }
    }

    fun checkOutage() {
        CMAAnalytics.logEvent(TAG, "checkOutage")
        viewModelScope.launch(Dispatchers.IO) {
            // While outage cards exist, OUTAGE replaces any gateway result and the gateway
            // collector stays stopped. When the list is empty, the gateway check restarts. Each
            // call to checkOutage adds another collector.
            dbDataStore.getAllSpotLightCardsByTypeFlow(SpotlightCardType.OUTAGE).collect { list ->
                if (list.isNotEmpty()) {
                    gatewayJob?.cancel()
                    _outage.emit(
                        NetworkStatus.OUTAGE
                    )
                } else
                    checkGatewayStatus()
            }
        }
    }

    // The profiles screen reads the state above under these names.

    /** The household's profiles with their devices, ordered as the store gives them. */
    val profileList: StateFlow<List<ProfileNode>> get() = profilesFlow

    /** How many client-usage requests failed and are still on record. */
    val pendingChanges: StateFlow<Int> get() = countFlow

    /**
     * Starts as Loading. loadProfiles sets Success and the catch in loadAllProfiles sets Error.
     */
    private val _loadState = MutableStateFlow(ProfilesLoadState.Loading)
    val loadState: StateFlow<ScreenLoadStatus> = _loadState.asStateFlow()

    /** The opening animation's state, shared with the screen that opened the profiles. */
    val sharedState: AnimationState get() = getAnimationData()

    /**
     * Same State object as getAppStarted.
     */
    val refreshState: State<AppLoadingUseCase.LoadingStep> get() = getAppStarted()

    /**
     * Stored only; nothing shown here reads it.
     */
    private var screenTitle = ""

    /** Loads the profiles and the devices; the screen counts as loaded once a profile list arrives. */
    fun loadProfiles() {
        loadAllProfiles(TAG)
        loadAllNodes()
        viewModelScope.launch {
            // first returns at once if a non-empty list is already held. If no list ever arrives,
            // loadState stays Loading.
            _profileFlow.first { it.isNotEmpty() }
            _loadState.value = ProfilesLoadState.Success
        }
    }

    /** The gateway and outage status shown with the profiles. */
    fun loadSettings() = checkOutage()

    fun setScreenTitle(title: String) {
        screenTitle = title
    }

    /**
     * Same as onProfileRefresh, so the screen must still call onRefreshDone to clear the spinner.
     */
    fun onRefresh() = onProfileRefresh()

    fun onRefreshDone() = finishRefresh()

    /** The light status-bar style, unless the paused profile's dark background is showing. */
    fun isLightMode() = !profilePaused.value

    /**
     * Returns -1 while no page has been selected.
     */
    fun selectedProfileIndex() = getSelectedIndex()

    /** The page shown when none is selected: the one picked before, else the first. */
    fun defaultProfileIndex() = getPendingSelectedIndex().coerceAtLeast(0)

    /**
     * True after any client-usage response, success or failure, and false again while a new
     * request is running.
     */
    fun isDataLoaded() = !isLoading.value
}
