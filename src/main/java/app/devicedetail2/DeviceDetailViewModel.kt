/*
 * Drives a device-detail screen: it holds the shown device and its profile, the profile list, the
 * Wi-Fi connection status, the refresh progress and the navigation animation state. The screen
 * reads each of these through a getter. observeDevice feeds the device from the local database,
 * falling back to the node record with the same MAC. fetchDevices fills the profile list. onEvent
 * sends a pause or unpause request and reports the result through a Channel. onRefresh and
 * endRefresh move the refresh status through STARTED, ALMOST_DONE and DONE, in that order. The
 * lifecycle callbacks keep isDeviceAssignmentUpdated at false, and onStart also reloads the
 * profiles.
 */
package app.devicedetail2

import android.app.Application
import android.content.Context
import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppLoadingUseCase.LoadingStep
import app.auth.usecase.AppReviewManager as AppReviewUseCase
import app.ui.ApiState
import app.wifi.WifiStatusManager as UpdateWiFiUseCase
import app.wifi.ObserveWifiStatusUseCase as WiFiStatusUseCase
import app.wifi.WifiUseCase
import app.wifi.extender.ConnectionState
import com.zentano.cma.CMAApplication
import com.zentano.cma.R
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.AnimationState
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.model.DeviceWithProfile
import com.zentano.cma.core.data.local.model.NodeWithProfile
import com.zentano.cma.core.data.local.model.isPaused
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import com.zentano.cma.feature_mywifi.data.model.lightspeed.toDeviceDetail
import com.zentano.cma.feature_mywifi.data.model.livetopology.getMac
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import androidx.compose.ui.geometry.Offset
import app.cache.networkpoint.ItemNavigationAnim
import app.navigation.NavRoute
import com.zentano.cma.core.data.local.HomeAnimateState
import java.util.Locale
import kotlin.jvm.internal.Ref
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class DeviceDetailViewModel @Inject constructor(
    application: Application,
    private val wifiUseCase: WifiUseCase,
    private val updateWiFiUseCase: UpdateWiFiUseCase,
    private val wiFiStatusUseCase: WiFiStatusUseCase,
    private val dbDataStore: DbDataStore,
    private val appReviewUseCase: AppReviewUseCase,
    private val preferenceStorage: PreferenceStorage
) : ScopedViewModel(application), DefaultLifecycleObserver {

    /**
     * Each write replaces the state with a copy, so observers get a new value. onStart, onStop,
     * onPause and fetchDevices all reset isDeviceAssignmentUpdated to false.
     */
    private val screenState: MutableState<DeviceDetailAssignmentState> = mutableStateOf(
        DeviceDetailAssignmentState()
    )
    private val screenStateFlow: State<DeviceDetailAssignmentState> = screenState
    /**
     * The seed is an empty device and profile, so getDeviceFlow and isLightColorMode have a value
     * before observeDevice first emits.
     */
    private val deviceWithProfile = MutableStateFlow(
        DeviceWithProfile(
            DeviceDetail(),
            ProfileItem(),
            emptyList()

        )
    )

    private var deviceFlow = deviceWithProfile.asStateFlow()

    private val _detailState = mutableStateOf(ApiState())
    private val detailState: State<ApiState> = _detailState

    /**
     * A Channel built without a capacity is a rendezvous channel, so send in onEvent suspends
     * until the screen collects the event. With receiveAsFlow each event goes to one collector
     * only, and getRefreshFlow and getAccessProfileFlow return this same flow, so two collectors
     * would split the events between them.
     */
    private val refreshJob = Channel<DeviceDetailEvent>()
    private val refreshFlow = refreshJob.receiveAsFlow()

    private val _isRefreshing = mutableStateOf(false)
    private val isRefreshingFlowState: State<Boolean> = _isRefreshing
    private val resources: Resources = getApplication<CMAApplication>().resources

    /**
     * The status is NOT_STARTED until the first onRefresh, and only endRefresh sets DONE.
     */
    private val _refreshStatus = mutableStateOf(LoadingStep.NOT_STARTED)
    private val refreshStatusState: State<LoadingStep> = _refreshStatus

    /**
     * The status starts at Connected and stays there until the observer in init emits its first
     * non-null status.
     */
    private val _nodeState = MutableStateFlow<ConnectionState>(ConnectionState.Connected)
    private val nodeState = _nodeState.asStateFlow()

    private val tag: String = "DeviceDetailViewModel"
    /**
     * The rating condition is fetched once, when the view model is built.
     */
    private var reviewFlow = appReviewUseCase.getRatingCondition()

    private val _animationState = mutableStateOf(AnimationState())
    fun getAnimationState(): AnimationState = _animationState.value

    /**
     * The list holds the profiles from the last successful loadProfile; a failed load leaves the
     * previous list in place.
     */
    private val _nodes = MutableStateFlow(listOf<ProfileItem>())
    private val nodesFlow = _nodes.asStateFlow()

    private fun clearProgress() {
        // Both flags are cleared on every start, so a result left from an earlier visit is not
        // shown again.
        _detailState.value = detailState.value.copy(isLoading = false, isSaveSuccess = false)
    }

    override fun onStart(owner: LifecycleOwner) {
        clearProgress()
        screenState.value = screenStateFlow.value.copy()
        // The flag reset and the reload run on the IO dispatcher; fetchDevices then launches its
        // own coroutine, so onStart does not wait for the profiles.
        viewModelScope.launch(Dispatchers.IO) {
            screenState.value = screenStateFlow.value.copy(isDeviceAssignmentUpdated = false)
            fetchDevices()
        }
        // ScopedViewModel's onStart is named explicitly because this class also inherits onStart
        // from DefaultLifecycleObserver.
        super<ScopedViewModel>.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        screenState.value = screenStateFlow.value.copy(isDeviceAssignmentUpdated = false)
        super<ScopedViewModel>.onStop(owner)
    }

    init {
         viewModelScope.launch (Dispatchers.IO){
             // distinctUntilChanged drops repeated statuses and null statuses are skipped, so
             // nodeState keeps the last real status.
             wiFiStatusUseCase.observeWifiStatus()
                 .distinctUntilChanged()
                 .collect {wifiStatus ->
                     if (wifiStatus != null) {
                         try {
                             CMAAnalytics.logEvent(tag, "init $wifiStatus")
                             _nodeState.emit(wifiStatus)
                         }
                         catch (ex: Exception){
                             // A failure is logged and the collection goes on with the next
                             // status.
                             CMAAnalytics.logException(ex)
                         }
                     }
                 }

        }
    }

    suspend fun trackScreen(context: Context, screenName: String) {
        appReviewUseCase.evaluateScreen(context, screenName)
    }

    fun requestReview(){
        // The only action here is cancelling the review timer; the no-argument onStop calls this.
        appReviewUseCase.cancelTimer()
    }

    fun logScreen(screenName: String) {
        viewModelScope.launch {
            appReviewUseCase.startTimerForScreen(screenName)
        }
    }

    /**
     * The function suspends for as long as the caller's coroutine lives. collectLatest cancels the
     * block of the previous row when a new row arrives.
     */
    suspend fun observeDevice(macId: String) {

        dbDataStore.getDeviceWithProfile(macId).distinctUntilChanged().collectLatest {

            try {
                // A missing row or a row without deviceDetail takes the node fallback below.
                if (it?.deviceDetail != null) {
                    deviceWithProfile.emit(it)
                    Timber.d("Device Detail Updated")
                    Timber.d("Device Detail Updated:isPaused:%s", it.isPaused())

                } else {
                    // Falls back to the node with the same MAC, mapped to a DeviceDetail with no
                    // extra entries. This inner collect runs until the device flow emits again,
                    // which cancels it.
                    dbDataStore.getNodeWithProfileByMAC(macId).distinctUntilChanged().collect {
                        deviceWithProfile.emit(
                            DeviceWithProfile(
                                it.nodeItem.toDeviceDetail(),
                                it.profileItem,
                                emptyList()
                            )
                        )

                    }
                }

            } catch (ex: CancellationException) {
                // The cancellation is rethrown so that collectLatest can stop the fallback
                // collection; the catch below would otherwise swallow it.
                throw ex
            } catch (ex: Exception){
                CMAAnalytics.logException(ex);
            }

        }
    }


    fun getScreenStateFlow() = screenStateFlow

    fun getDeviceFlow() = deviceFlow

    /**
     * The map keys are localized labels. An entry is added only for a non-empty field, except the
     * MAC, which is always present. mutableMapOf keeps insertion order: type, manufacturer,
     * connection, MAC, IP, band. A null detail gives an empty map.
     */
    fun buildDetailMap(deviceDetail: DeviceDetail?): Map<String, String> {
        val destinationMap = mutableMapOf<String, String>()
        if (deviceDetail != null) {
            if (!deviceDetail.cmaDevType.isNullOrEmpty()) {
                destinationMap[resources.getString(R.string.device_detail_type_label)] =
                    deviceDetail.cmaDevType.replaceFirstChar { it.uppercaseChar() }
            }
            if (!deviceDetail.vendor.isNullOrEmpty()) {
                destinationMap[resources.getString(R.string.manufacturer)] = deviceDetail.vendor
            }
            if (!deviceDetail.connType.isNullOrEmpty()) {
                destinationMap[resources.getString(R.string.device_detail_connection_label)] =
                    WiFiUtils().getConnectionType(deviceDetail.connType)
            }
            destinationMap[resources.getString(R.string.device_detail_mac_label)] = getMac(deviceDetail.mac).uppercase()
            if (!deviceDetail.ip.isNullOrEmpty()) {
                destinationMap[resources.getString(R.string.device_detail_ip_label)] = deviceDetail.ip
            }
            // The frequency band only applies to wireless connections
            if (destinationMap[resources.getString(R.string.device_detail_connection_label)].equals("Wireless", ignoreCase = true)) {
                destinationMap[resources.getString(R.string.device_detail_band_label)] =
                    WiFiUtils().getFrequencyBand(deviceDetail.band, deviceDetail.equipType, resources)
            }
        }
        return destinationMap
    }

    /**
     * The type entry is always present and falls back to "" when the type is null. The
     * manufacturer entry is added only when the vendor is non-empty.
     */
    fun buildBasicDetailMap(deviceDetail: DeviceDetail?): Map<String, String> {
        val destinationMap = mutableMapOf<String, String>()
        deviceDetail?.let {
            destinationMap[resources.getString(R.string.device_detail_type_label)] = deviceDetail.cmaDevType ?: ""
            if (!deviceDetail.vendor.isNullOrEmpty()) {
                destinationMap[resources.getString(R.string.manufacturer)] = deviceDetail.vendor
            }
            destinationMap[resources.getString(R.string.device_detail_mac_label)] = getMac(deviceDetail.mac).uppercase()

        }
        return destinationMap
    }

    fun getRefreshFlow() = refreshFlow

    fun fetchDevices() {
        viewModelScope.launch(Dispatchers.IO) {
            screenState.value = screenStateFlow.value.copy(isDeviceAssignmentUpdated = false)
            val response = wifiUseCase.loadProfile()
            // Only a Success updates the list, and null data becomes an empty list. Any other
            // result is ignored silently.
            if (response is Resource.Success) {
                val nodes = response.data ?: emptyList()
                _nodes.emit(nodes)
            }
        }
    }
    fun getNodesFlow() = nodesFlow

    fun getReviewFlow() = reviewFlow

    fun getNodeStateFlow() = nodeState

    fun getRefreshStatusStateFlow() = refreshStatusState

    fun isRefreshActive(): Boolean {
        // For example, a refresh that has reached ALMOST_DONE counts as active until endRefresh
        // sets DONE.
        return (_refreshStatus.value == LoadingStep.STARTED || _refreshStatus.value == LoadingStep.ALMOST_DONE)
    }

    fun getIsRefreshingFlow() = isRefreshingFlowState

    /**
     * Only UpdatePauseStatus and OnSaveSuccess are handled; every other event is ignored.
     */
    fun onEvent(event: DeviceDetailEvent) {
        if (event is DeviceDetailEvent.UpdatePauseStatus) {
            viewModelScope.launch(Dispatchers.IO) {
                // The request is the opposite of the current state: isPause true sends "unpause",
                // false sends "pause". The MAC is lower-cased first.
                val status = wifiUseCase.pauseClient(
                    event.pid,
                    event.mac.lowercase(),
                    if(event.isPause) "unpause" else "pause"
                )

                // Any result other than Success is reported as OnSaveFailure.
                if(status is Resource.Success){
                    refreshJob.send(DeviceDetailEvent.OnSaveSuccess)
                }else{
                    refreshJob.send(DeviceDetailEvent.OnSaveFailure)
                }

            }
        } else if (event is DeviceDetailEvent.OnSaveSuccess) {
            Timber.d("EditNetworkPointEvent.OnSaveSuccess")
        }
    }

    fun onRefresh(){
        CMAAnalytics.logEvent(tag, "onRefresh")
        viewModelScope.launch(Dispatchers.IO) {
            _isRefreshing.value = true
            _refreshStatus.value = LoadingStep.STARTED

            // refreshWifiStatus and checkInternetPause run one after the other. The status then
            // stays at ALMOST_DONE until endRefresh is called.
            updateWiFiUseCase.refreshWifiStatus()
            if (WiFiUtils().isPauseSupported()) {//check internet pause
                updateWiFiUseCase.checkInternetPause()
            }

            _refreshStatus.value = LoadingStep.ALMOST_DONE

        }
    }

    fun endRefresh(){
        viewModelScope.launch(Dispatchers.IO) {
            _isRefreshing.value = false
            // The refresh indicator clears at once; DONE follows 500 ms later.
            delay(500)
            _refreshStatus.value = LoadingStep.DONE
        }
    }

    fun setAppRestartEnabled(enabled: Boolean) {
        // The write runs in a coroutine, so the method returns before the preference is stored.
        viewModelScope.launch {
            preferenceStorage.enableAppRestart(enabled)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super<ScopedViewModel>.onResume(owner)
        CMAAnalytics.logEvent(tag, "onResume")
    }

    override fun onPause(owner: LifecycleOwner) {
        screenState.value = screenState.value.copy()
        viewModelScope.launch(Dispatchers.IO) {
            screenState.value = screenStateFlow.value.copy(isDeviceAssignmentUpdated = false)
        }
        super<ScopedViewModel>.onPause(owner)
    }

    /** Events of the pause and resume requests (see [onEvent]): success or failure. */
    fun getAccessProfileFlow() = refreshFlow

    /** Shows [mac]'s device: in device-assignment mode the profiles are fetched first (see [deviceAssignmentCheck]). */
    suspend fun loadDevice(mac: String) = deviceAssignmentCheck(this, mac)

    /**
     * Logs the screen and then, for as long as the screen is shown, raises [showDialog] when a pause or resume
     * fails and lowers it when one succeeds (see [observeAccessProfile]).
     */
    suspend fun observeScreenEvents(screenName: String, showDialog: MutableState<Boolean>, onClose: () -> Unit) =
        observeAccessProfile(this, Ref.ObjectRef<String>().apply { element = screenName }, showDialog, onClose)

    /** Tracks the screen for the app review once the review timer completes (see [timerWatcher]). */
    suspend fun handleMessage(context: Context, screenName: String) =
        timerWatcher(this, context, Ref.ObjectRef<String>().apply { element = screenName })

    /**
     * Re-enables the app restart and logs a failed profile retrieval where profiles are supported and the
     * assignment changed or no profile is loaded.
     */
    fun checkDeviceAssignment(assignment: DeviceDetailAssignmentState, profiles: List<ProfileItem>) {
        setAppRestartEnabled(true)
        if (WiFiUtils().isProfileManagementSupported() && (assignment.isDeviceAssignmentUpdated || profiles.isEmpty())) {
            CMAAnalytics.logScreen("device_details_profile_assignment_data_retrieval_failed")
        }
    }

    /**
     * The device icon flies in from [position], where the device was tapped, unless animations were turned off
     * (on the way back from the screens this one opens); then the screen is logged and its review timer starts.
     */
    suspend fun startItemAnimation(position: Offset, screenName: String) {
        // The position is written before the 10 ms pause, so it is already set when the animation
        // switches to Expand. The screen is logged and its timer started even when the animation
        // is skipped.
        getAnimationState().itemPosition.value = position
        delay(10)
        if (!getAnimationState().disableAnimation.value) {
            getAnimationState().itemNavigationAnim.value = ItemNavigationAnim.Expand
        }
        CMAAnalytics.logScreen(screenName)
        logScreen(screenName)
    }

    /** Once the icon has flown (400 ms): a closing screen calls [onClose], an opening one shows its details. */
    suspend fun finishNavigationAnim(onClose: () -> Unit) {
        delay(400)
        // Collapse means the screen is closing. Any other value, Expand or Idle, is set to Idle.
        if (getAnimationState().itemNavigationAnim.value == ItemNavigationAnim.Collapse) {
            onClose()
        } else {
            getAnimationState().itemNavigationAnim.value = ItemNavigationAnim.Idle
        }
    }

    /** Slides the details out (400 ms) before the screen closes; animations are turned back on. */
    suspend fun onClose(navRoute: String) {
        CMAAnalytics.logAction("wifi_device_details", "onclick-Close $navRoute")
        // The slide-in flag is cleared before the 400 ms wait, and the animation flags are reset
        // after it.
        setShowEnterAnimation(false)
        delay(400)
        getAnimationState().disableAnimation.value = false
        getAnimationState().itemNavigationAnim.value = ItemNavigationAnim.Idle
    }

    /** Whether the details sheet slides in (again) from the bottom: cleared before leaving, set once composed. */
    fun setShowEnterAnimation(show: Boolean) {
        HomeAnimateState.isSlideFromBottom = show
    }

    /** The status bar over a paused (grey) device uses dark icons, over the coloured statuses light ones. */
    fun isLightColorMode(): Boolean = deviceFlow.value.isPaused()

    /**
     * The header was tapped: edit the device, a Stream device through the network point editor (by host name),
     * any other through the device editor (by MAC, with the screen it was opened from).
     */
    fun onDeviceClick(mac: String, navRoute: String, device: DeviceWithProfile, screenName: String, onNavigate: (String) -> Unit) {
        // disableAnimation is set before navigating, so on return startItemAnimation skips the
        // Expand step; onClose turns it back on.
        getAnimationState().disableAnimation.value = true
        CMAAnalytics.logAction(screenName, "onclick-EditDeviceDetail")
        // The type is lower-cased with Locale.ROOT so the check does not depend on the device
        // language; a null type becomes "".
        val type = device.deviceDetail?.cmaDevType?.lowercase(Locale.ROOT).orEmpty()
        if (WiFiUtils().isStreamDevice(type)) {
            onNavigate(NavRoute.NetworkPointScreenToEditNetworkPoint.route + "/" + device.deviceDetail?.hostname)
        } else {
            onNavigate(NavRoute.DeviceDetailToEditDeviceDetail.route + "/" + mac + "/" + navRoute)
        }
    }

    /** The profile row was tapped: choose the device's owner. */
    fun onProfileClick(mac: String, screenName: String, onNavigate: (String) -> Unit) {
        // As in onDeviceClick, this suppresses the enter animation on the way back.
        getAnimationState().disableAnimation.value = true
        CMAAnalytics.logAction(screenName, "onclick-ProfileList")
        onNavigate(NavRoute.DeviceDetailToChangeOwnerScreen.route + "/" + mac)
    }

    /** The screen stopped: the review timer of the screen is cancelled. */
    fun onStop() {
        // This no-argument overload is separate from the lifecycle onStop(owner) and only cancels
        // the review timer.
        requestReview()
    }

}
