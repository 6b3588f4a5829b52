/*
 * Runs an equipment restart screen: on onCreate it waits 500 ms, starts a five-minute countdown
 * and launches one coroutine that either sends a gateway reboot request and polls until the
 * equipment goes down and comes back, or, on the manual-fail screen or after a background return,
 * polls extender or gateway topology or operational status. The polling loops and the
 * CountDownTimer callbacks share the Compose state flags stopPolling, waitingForRestart, loading
 * and extenderRestarting. The loops reread these flags on every pass: a timer ending sets
 * stopPolling to end a loop, and a confirmed restart sets waitingForRestart.
 * setRestartEquipmentState and then setNameAndType must run before any extender path, because
 * extenderRestartList is lateinit and reading it earlier throws. onCleared sets stopRequested and
 * cancels the job and timer.
 */
package app.restart

import android.app.Application
import android.os.CountDownTimer
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppRatingManager
import app.restart2.DeviceInfo
import app.restart2.formatDuration
import app.restart2.getEquipmentLabel
import app.restart2.isDocsisDevice
import app.ui.UiEvent
import app.wifi.DeviceRestartUseCase
import app.wifi.WifiStatusManager
import app.wifi.extender.ConnectionState
import billpay.CardType
import com.zentano.cma.CMAApplication
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.NetworkHelper
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.patternMatchingEquipType
import com.zentano.cma.feature_mywifi.data.model.livetopology.formatMac
import com.zentano.cma.feature_mywifi.data.model.livetopology.getDisplayName
import com.zentano.cma.feature_mywifi.data.model.livetopology.getExtenderStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.logging.Logger
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class RestartDevicesViewModel @Inject constructor(
    app: Application,
    private val restartDevicesUseCase: DeviceRestartUseCase,
    private val dbDataStore: DbDataStore,
    private val updateWiFiUseCase: WifiStatusManager,
    private val appRatingUseCase: AppRatingManager,
    private val preferenceStorage: PreferenceStorage
) : ScopedViewModel(app) {
    /**
     * Only read and written through setHasRestarted and hasRestarted.
     */
    private var hasRestarted = false
    private val isLoading = mutableStateOf(false)
    private val extenderRestarting = mutableStateOf(false)
    /**
     * Exit signal for every polling loop, set by the timers, by the failure paths and by
     * stoppingPolling; once true, isOffline also turns false, so losing the network no longer
     * keeps a loop alive.
     */
    private val stopPolling = mutableStateOf(false)
    /**
     * Set only in onCleared; restartDevicesAsync checks it after every pass, and the other loops
     * check it only on passes where the network is up.
     */
    private val stopRequested = mutableStateOf(false)
    private var wasInterrupted = false
    /**
     * Holds the five-minute timer, or the three-minute timer that startNextTimer creates from the
     * first timer's onFinish, so the reference is only replaced after the earlier timer has run
     * out.
     */
    private var pullTimer: CountDownTimer? = null
    /**
     * The coroutine running the current restart flow; startRestartFlow and the timer callbacks
     * cancel it so only the job tracked here keeps polling.
     */
    private var pollingJob: Job? = null
    private val hasError = mutableStateOf(false)
    /**
     * Holds the display name of the first extender found Online, as updateDeviceCounts writes it,
     * not a number.
     */
    private val onlineCount = mutableStateOf("")
    /**
     * Holds the display name of the first extender found with Weak Signal, filled only when no
     * recorded extender is Online.
     */
    private val weakSignalCount = mutableStateOf("")
    private val restartFailed = mutableStateOf(false)
    /**
     * Keyed by the node's raw deviceMac, with the value pairing its display name (empty when null)
     * and its extender status text, which hasOnlineExtenders and updateDeviceCounts compare
     * literally with "Online" and "Weak Signal".
     */
    private val devicesStatusMap = HashMap<String, Pair<String, String>>()
    private val equipmentType = mutableStateOf("")
    private val equipmentName = mutableStateOf("")
    private val TAG = "RestartDevicesViewModel"
    /**
     * MACs to watch, compared against each node's formatMac() output, so entries must be in that
     * format; updateDeviceCounts clears it.
     */
    private lateinit var extenderRestartList: MutableList<String>
    /**
     * Starts at the full 300000 ms of startRestartTimer so the screen shows the whole countdown
     * before the first tick.
     */
    private val timeRemaining = mutableStateOf(formatDuration(300000L))
    private val restartEquipmentState = mutableStateOf(DeviceInfo())
    private val initialized = mutableStateOf(false)
    private var appRatingEnabled = false

    /** True once the screen's lifecycle reached onCreate, which starts the restart. */
    val isInitialized: Boolean
        get() = initialized.value

    /** The equipment's label as the restart texts name it: extender, router or modem. */
    val restartMessage: String
        get() = getEquipmentLabel(resources, getEquipmentType())
    /**
     * Set true once the equipment is confirmed back and the final restart call is made; this ends
     * the topology loops and stops the non-DOCSIS timeout from showing an error.
     */
    private val waitingForRestart = mutableStateOf(false)

    /**
     * The cast throws ClassCastException if the Application is not that subclass.
     */
    private val resources = (getApplication<Application>() as CMAApplication).resources

    /**
     * Created with default capacity, so send suspends until a collector of pollFlow takes the
     * event.
     */
    private val _restartEventChannel = Channel<UiEvent>()

    /**
     * receiveAsFlow hands each event to only one collector, even if several collect.
     */
    val pollFlow = _restartEventChannel.receiveAsFlow()

    /**
     * Reads the current restartEquipmentState, so it must follow setRestartEquipmentState. With
     * several devices selected the fields are comma-joined: deviceModel "XB7, XB8" gives type
     * "XB7", and any comma in deviceName blanks the name.
     */
    fun setNameAndType() {
        CMAAnalytics.logEvent(
            TAG,
            "setNameAndType troubleShootData.macAddress: ${getRestartEquipmentState().macAddress}"
        )

        // Trim mac addresses and process commas
        extenderRestartList = if (getRestartEquipmentState().macAddress.contains(",")) {
            // Only the exact ", " separator is squeezed, so "aa:bb, cc:dd" splits into
            // ["aa:bb","cc:dd"]; other spacing around commas is kept in the entries.
            getRestartEquipmentState().macAddress.replace(", ", ",")
                .split(",").toMutableList()
        } else {
            mutableListOf(getRestartEquipmentState().macAddress.trim())
        }

        // Trim commas and spaces for equipment type
        equipmentType.value = if (getRestartEquipmentState().deviceModel.contains(",")) {
            getRestartEquipmentState().deviceModel.split(",")[0].trim()
        } else {
            getRestartEquipmentState().deviceModel.trim()
        }

        // Trim name
        equipmentName.value = if (getRestartEquipmentState().deviceName.contains(",")) {
            ""
        } else {
            getRestartEquipmentState().deviceName.trim()
        }
    }

    /**
     * Fire-and-forget write in viewModelScope; each flow's end path calls it with true.
     */
    fun enableAppRestart(enabled: Boolean) {
        viewModelScope.launch {
            preferenceStorage.enableAppRestart(enabled)
        }
    }

    /** Whether finishing this restart may ask for an app rating. */
    fun setAppRatingEnabled(enabled: Boolean) {
        appRatingEnabled = enabled
    }

    /**
     * Returns at once unless setAppRatingEnabled(true) ran first; when the rating manager's
     * callback reports true, UiEvent.Logout is sent through pollFlow.
     */
    fun observeAppRating() {
        if (!appRatingEnabled) return
        getUiScope().launch {
            appRatingUseCase.showRatingIfNeeded { showRating ->
                if (showRating) {
                    getUiScope().launch {
                        _restartEventChannel.send(UiEvent.Logout)
                    }
                }
            }
        }
    }

    fun setHasError(status: Boolean) {
        hasError.value = status
    }

    fun setTimeRemaining(time: String) {
        timeRemaining.value = time
    }

    fun setRestartFailed(status: Boolean) {
        restartFailed.value = status
    }

    private val screenName = mutableStateOf("")

    fun setRestartEquipmentState(state: DeviceInfo) {
        restartEquipmentState.value = state
    }

    fun setLoading(status: Boolean) {
        isLoading.value = status
    }

    fun setOnlineCount(count: String) {
        onlineCount.value = count
    }

    fun setWeakSignalCount(count: String) {
        weakSignalCount.value = count
    }

    fun setEquipmentName(name: String) {
        equipmentName.value = name
    }

    fun setEquipmentType(type: String) {
        equipmentType.value = type
    }

    /**
     * Picks the path: on "manual_restart_fail_screen" or while an extender restart is flagged, no
     * reboot is sent and the code only polls, via topology for DOCSIS devices and otherwise via
     * operational status with the going-down phase skipped; every other case sends the reboot
     * first.
     */
    private fun startRestartFlow() {
        CMAAnalytics.logEvent(
            TAG,
            "Restarting restartDevices:deviceMace: ${getDeviceModel().deviceMac} deviceType:${getDeviceModel().deviceType} accessTech:${getDeviceModel().accesstech} deviceSerial -${getDeviceModel().deviceSerial}"
        )
        // Cancelling first keeps two loops from writing the same flags at once.
        pollingJob?.cancel()
        pollingJob = null
        pollingJob = getUiScope().launch {
            if (getScreenNameValue() == "manual_restart_fail_screen" || isExtenderRestarting()) {
                if (isDocsisDevice()) {
                    executeXtenderTopology()
                } else {
                    pollingOperationalStatus(stateChanged = true)
                }
            } else {
                restartDevicesAsync()
            }
        }
    }

    /**
     * Second, three-minute window after the five-minute timer times out on a non-DOCSIS device;
     * when it ends it cancels the job, stops polling, refreshes Wi-Fi status and re-enables app
     * restart, so the longest wait is 5 + 3 = 8 minutes.
     */
    private fun startNextTimer() {

        CMAAnalytics.logEvent(TAG, "Restarting startNextTimer Started")
        Logger.tag("Restarting").d("startNextTimer Started")

        // 180000 ms total with one-second ticks that do nothing, since the countdown text already
        // shows the timeout message.
        pullTimer = object : CountDownTimer(180000, 1000) {
            override fun onTick(millisUntilFinished: Long) = Unit

            override fun onFinish() {
                pollingJob?.cancel()
                pollingJob = null
                setStopPolling(true)
                setLoading(true)
                runWifiUpdate()
                enableAppRestart(true)

                CMAAnalytics.logEvent(TAG, "Restarting startNextTimer finished...")
                Logger.tag("Restarting").d("Timer finished...")
                Logger.tag("Restarting").d("stopPolling:%s", isPollingStopped())
            }
        }.start()
    }

    private fun startRestartTimer() {
        CMAAnalytics.logEvent(TAG, "Restarting Timer Started")
        Logger.tag("Restarting").d("Timer Started")

        // 300000 ms with a tick each 1000 ms; each tick writes the formatted remaining time, e.g.
        // 125000 ms left becomes formatDuration(125000).
        pullTimer = object : CountDownTimer(300000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                setTimeRemaining(formatDuration(millisUntilFinished))
            }

            override fun onFinish() {
                // DOCSIS devices stop right away and report the extender counts gathered so far;
                // other devices only get the timeout text, the error flag and the three-minute
                // extension, and only if not already confirmed restarted, while the polling job
                // keeps running.
                if (isDocsisDevice()) {
                    pollingJob?.cancel()
                    pollingJob = null
                    updateDeviceCounts()
                    setStopPolling(true)
                    setLoading(true)

                    CMAAnalytics.logEvent(TAG, "Restarting Timer finished...")
                    Logger.tag("Restarting").d("Timer finished...")
                    Logger.tag("Restarting").d("stopPolling:%s", isPollingStopped())
                } else {
                    if (!isWaitingForRestart()) {
                        setTimeRemaining(resources.getString(R.string.time_out))
                        setHasError(true)
                        startNextTimer()
                    }
                }
            }
        }.start()
    }

    /**
     * Polls live topology every 5 s for the extenders in extenderRestartList until one reports
     * Online or Weak Signal, then updates the counts, cancels the timer and calls restartDevice;
     * the loop ends when waitingForRestart or stopPolling becomes true.
     */
    private suspend fun executeXtenderTopology() {

        do {
            if (isNetworkAvailable()) {
                val extenderState = restartDevicesUseCase.fetchExtenderInfo()
                // Error results are skipped for this pass; a null data chain yields an empty
                // selection, so nothing is recorded.
                if (extenderState !is Resource.Error) {
                    val selectedDevices = extenderState.data?.extenderStatus?.nodes?.filter {
                        extenderRestartList.contains(it.deviceMac.formatMac())
                    } ?: emptyList()
                    selectedDevices.forEach {
                        Logger.tag("Restarting").d("Extender deviceMac : %s", it.deviceMac)
                        Logger.tag("Restarting").d("Extender getDisplayName : %s", it.getDisplayName())
                        Logger.tag("Restarting").d("Extender status : %s", it.getExtenderStatus())
                        devicesStatusMap[it.deviceMac] = Pair(it.getDisplayName() ?: "", it.getExtenderStatus())
                    }
                    Logger.tag("Restarting").d("devicesStatusList.size : %s", devicesStatusMap.size)
                    // Any Online or Weak Signal extender counts as back; updateDeviceCounts then
                    // clears the map and the MAC list.
                    if (hasOnlineExtenders()) {
                        updateDeviceCounts()
                        setWaitingForRestart(true)
                        setLoading(true)
                        // Cancelled before restartDevice so the timer's onFinish cannot later stop
                        // polling or show a timeout over the confirmed result.
                        pullTimer?.cancel()
                        enableAppRestart(true)
                        restartDevicesUseCase.restartDevice()
                        CMAAnalytics.logEvent(TAG, "Restarting Extender becomes online after restart")
                        Logger.tag("Restarting").d("Extender becomes online after restart")
                    }
                }
                // Skipped while the network is down; in that case the delay below ends through
                // cancellation of pollingJob in onCleared.
                if (isStopRequested()) {
                    break
                }
                // Do the check every 5 seconds
                if (!isWaitingForRestart() && !isPollingStopped()) {
                    Logger.tag("Restarting").d("executeLiveTopologyForXtender waiting for 5 secs...")
                    delay(5000)
                }
            } else {
                Logger.tag("Restarting").d("executeLiveTopologyForXtender else")
                delay(5000)
            }
        } while (isOffline() || (!isWaitingForRestart() && !isPollingStopped()))
        setExtenderRestarting(false)
        Logger.tag("Restarting").i("executeLiveTopologyForXtender")
    }

    fun setHasRestarted(status: Boolean) {
        this.hasRestarted = status
    }

    fun setWaitingForRestart(status: Boolean) {
        waitingForRestart.value = status
    }

    fun setExtenderRestarting(status: Boolean) {
        extenderRestarting.value = status
    }

    /**
     * Shared end state for a failed or finished poll: loading on, polling stopped, timer
     * cancelled, extender flag cleared and app restart re-enabled.
     */
    private fun stoppingPolling() {
        setLoading(true)
        setStopPolling(true)
        pullTimer?.cancel()
        setExtenderRestarting(false)
        enableAppRestart(true)

        CMAAnalytics.logEvent(TAG, "Stopped polling...")
        Logger.tag("Restarting").d("Stopped polling...")
    }

    private fun isStopRequested() = stopRequested.value

    private fun getEquipmentRestart() = AppState.restartEquipment

    private fun getScreenNameValue() = screenName.value

    fun isWaitingForRestart() = waitingForRestart.value

    fun isInterrupted() = wasInterrupted

    fun isPollingStopped() = stopPolling.value

    fun isRestartFailed() = restartFailed.value

    fun getTimeRemaining() = timeRemaining.value

    fun getRestartEquipmentState() = restartEquipmentState.value

    /**
     * False for an empty map; otherwise true when at least one recorded status is exactly "Online"
     * or "Weak Signal".
     */
    private fun hasOnlineExtenders(): Boolean {
        if (devicesStatusMap.isEmpty()) return false

        val onlineExtenders = devicesStatusMap
            .filter {
                it.value.second == "Online" || it.value.second == "Weak Signal"
            }

        if (onlineExtenders.isNotEmpty()) {
            return true
        }
        return false
    }

    fun isExtenderRestarting() = extenderRestarting.value
    fun hasRestarted() = hasRestarted

    fun hasError() = hasError.value

    /**
     * Builds a new NetworkHelper from the application context on every call, and every loop pass
     * calls it.
     */
    fun isNetworkAvailable(): Boolean {
        val context = getApplication<Application>().applicationContext
        return NetworkHelper(context).isNetworkAvailable()
    }

    /**
     * Counts as offline only while polling is active, so after stopPolling a dropped network stops
     * holding loops open.
     */
    fun isOffline() = !isNetworkAvailable() && !isPollingStopped()

    fun isPollingButNotRestarting() = !isWaitingForRestart() && isPollingStopped()

    /**
     * Same result as isWaitingForRestart() || isPollingStopped().
     */
    fun isRestartingOrPollStopped() = isWaitingForRestart() || (!isWaitingForRestart() && isPollingStopped())

    fun isRestartingOrPollActive() = isWaitingForRestart() || !isPollingStopped()

    /**
     * Two phases: with stateChanged false it first waits for the equipment to stop reporting
     * online, proving the reboot took, then waits for it to come back; with true it only waits for
     * online. Example: polls returning "online", "offline", "Online" keep stateChange false, then
     * set it true, then set isEquipmentOnline and end the loop.
     */
    private suspend fun pollingOperationalStatus(stateChanged: Boolean = false) {
        var stateChange: Boolean = stateChanged
        var isEquipmentOnline = false
        do {
            // Don't poll if the network is unavailable
            if (isNetworkAvailable()) {
                val operationStatus = restartDevicesUseCase.loadOperationalStatus()
                // Any other access technology yields "", which never matches, so that path can end
                // only through stopPolling or stopRequested.
                val equipmentStatus: String? = when (getDeviceModel().accesstech) {
                    "gpon" -> {
                        operationStatus?.data?.operationalStatus
                    }

                    "docsis", "legacy" -> {
                        operationStatus?.data?.cm?.cmtsInfo?.cmStatus
                    }

                    else -> {
                        ""
                    }

                }
                Logger.tag("Restarting").d("{getGateway().accesstech}:%s,status:%s", getDeviceModel().accesstech, equipmentStatus)
                // Case-insensitive prefix test, so "Operational" and "ONLINE" both count and null
                // does not.
                val localEquipmentStatus =
                    equipmentStatus != null && (equipmentStatus.startsWith("online", true) || equipmentStatus.startsWith(
                        "operat",
                        true
                    ))
                Logger.tag("Restarting").d("localEquipmentStatus:%s,stopPolling:%s", localEquipmentStatus, isPollingStopped())
                if (stateChange) {
                    if (localEquipmentStatus) {
                        isEquipmentOnline = true
                        CMAAnalytics.logEvent(TAG, "pollingOperationalStatus stateChanged true online true...")
                        Logger.tag("Restarting").d("stateChanged true online true...")
                    }
                } else {
                    // Online is not checked in the same pass that flips stateChange, so at least
                    // one more poll is needed.
                    if (!localEquipmentStatus) {
                        stateChange = true
                        CMAAnalytics.logEvent(TAG, "pollingOperationalStatus stateChanged true online false ...")
                        Logger.tag("Restarting").d("stateChanged true online false ...")
                    }
                }

                // Stop polling once cancellation is requested
                if (isStopRequested()) {
                    Logger.tag("Restarting").d("cancelAllWhileLoop...")
                    break
                }

                // Do the check every 5 seconds
                if (!isEquipmentOnline && !isPollingStopped()) {
                    Logger.tag("Restarting").d("Ops call waiting for 5 secs...")
                    delay(5000)
                }
            } else {
                delay(5000)
            }
        } while (isOffline() || (!isEquipmentOnline && !isPollingStopped()))

        // Reaching here offline means the timer or a stop request ended the loop, so polling is
        // shut down with no topology check.
        if (!isEquipmentOnline) {
            stoppingPolling()
            return
        } else {
            dbDataStore.deleteSpotLightCardByType(CardType.NETWORK)
        }

        // Only the unmanaged-router label takes this branch, and extender equipment types never
        // yield it; the gateway row is replaced directly, so deviceMac must be non-null or the !!
        // throws.
        if (getUpdatedEquipmentName() == resources.getString(R.string.confirm_portal)) {
            AppState.wifiStatus.value = ConnectionState.Online
            dbDataStore.deleteByDeviceType("Gateway")
            val routerDetail = RouterDetail(deviceType = "Gateway", deviceMac = getDeviceModel().deviceMac!!.lowercase(Locale.US), status = "Online", cmaEquipmentType = "Gateway")
            dbDataStore.insertRouter(routerDetail)
            stoppingPolling()
            setWaitingForRestart(true)
            runWifiUpdate()
        } else {
            CMAAnalytics.logEvent(TAG, "execute Live Topology for Gateway...")
            Logger.tag("Restarting").d("execute Live Topology for Gateway...")
            executeGatewayTopology()
        }
    }

    /**
     * Polls live topology every 5 s until the node with isMaster "true" reports status "Online"; a
     * missing master node counts as not online.
     */
    private suspend fun executeGatewayTopology() {
        var currentStatus = false
        do {
            if (isNetworkAvailable()) {
                val gatewayState = restartDevicesUseCase.fetchExtenderInfo()
                val liveTopologyData = gatewayState.data
                currentStatus = liveTopologyData?.nodes?.firstOrNull { it.isMaster == "true" }?.status == "Online"
                Logger.tag("Restarting").d("LiveTopology Gateway Status:%s", currentStatus)
                if (isStopRequested()) {
                    break
                }

                // Do the check every 5 seconds
                if (!currentStatus && !isPollingStopped()) {
                    Logger.tag("Restarting").d("executeLiveTopologyForGateway waiting for 5 secs...")
                    delay(5000)
                }
            } else {
                Logger.tag("Restarting").d("executeLiveTopologyForGateway else")
                delay(5000)
            }
        } while (isOffline() || (!currentStatus && !isPollingStopped()))

        // Not online means stopPolling or a stop request ended the loop; only the app-restart and
        // extender flags are reset here.
        if (!currentStatus) {
            CMAAnalytics.logEvent(TAG, "executeLiveTopologyForGateway Restarting Gateway Offline")
            Logger.tag("Restarting").d("Gateway becomes Offline after restart")
            enableAppRestart(true)
            setExtenderRestarting(false)
            Logger.tag("Restarting").i("executeLiveTopologyForXtender")
        } else {
            setWaitingForRestart(true)
            setLoading(true)
            // Cancelled before restartDevice, as in the extender path, so the timeout cannot fire
            // after success.
            pullTimer?.cancel()
            restartDevicesUseCase.restartDevice()
            CMAAnalytics.logEvent(TAG, "executeLiveTopologyForGateway Restarting Gateway becomes online after restart")
            Logger.tag("Restarting").d("Gateway becomes online after restart")
            enableAppRestart(true)
            setExtenderRestarting(false)
            Logger.tag("Restarting").i("executeLiveTopologyForXtender")
        }
    }

    /**
     * Sends the reboot request up to three counted passes, where offline passes also count.
     * Example: network down twice (count 1, 2) then up: one request at count 3, and if it fails
     * the error is logged and the loop exits. While offline with polling active the loop continues
     * regardless of the count.
     */
    private suspend fun restartDevicesAsync() {
        CMAAnalytics.logEvent(TAG, "Restarting Devices...")
        Logger.tag("Restarting").d("Restarting Devices...")
        var isSuccessRestart = false
        var cutOffTime = 0
        Logger.tag("Restarting").d("isNetworkAvailable: ${isNetworkAvailable()}")

        do {
            if (isNetworkAvailable()) {
                cutOffTime += 1
                val restartDevicesState = restartDevicesUseCase.restartGateway()
                Logger.tag("Restarting").d("rebootResponse - %s", "${restartDevicesState?.data}")
                val rebootResponse = restartDevicesState?.data
                if (rebootResponse != null) {
                    CMAAnalytics.logEvent(TAG, "Restarting rebootResponse Success:" + "${restartDevicesState.data}")
                    // A non-empty cmip means a cable-modem reply, whose desc must equal its exact
                    // success text; otherwise desc must equal "Success", compared case-sensitively
                    // in both cases.
                    isSuccessRestart = if (!rebootResponse.cmip.isNullOrEmpty()) {
                        rebootResponse.desc.equals("CM succesfully Reset")
                    } else {
                        rebootResponse.desc.equals("Success")
                    }
                } else {
                    // Logged only when the count is exactly 3, so a failure after more than three
                    // counted passes is not reported.
                    if (cutOffTime == 3) { // Report the failure on the third attempt
                        CMAAnalytics.logEvent(TAG, "Restarting rebootResponse Failed: $restartDevicesState")
                        restartDevicesState?.let { restartDevicesUseCase.logRestartError(it, "") }
                    }
                }
            } else {
                cutOffTime += 1
                Logger.tag("Restarting").d("restartDevices else ")
                delay(5000)
            }
            if (isStopRequested()) {
                break
            }
        } while (isOffline() || (!isSuccessRestart && cutOffTime <= 2))

        // A failed reboot leaves the screen stopped at once with no operational polling; success
        // starts the two-phase poll with stateChanged false.
        if (!isSuccessRestart) {
            Logger.tag("Restarting").d("poll Started else...")
            setWaitingForRestart(false)
            setStopPolling(true)
            setLoading(true)
            pullTimer?.cancel()
            enableAppRestart(true)
        } else {
            CMAAnalytics.logEvent(TAG, "Restarting poll Started..")
            Logger.tag("Restarting").d("poll Started...")
            pollingOperationalStatus()
        }
    }

    /**
     * Three extender type labels map to the extender text; every other type maps by account type,
     * and only "with_unmanaged_router" gives the confirm_portal text that pollingOperationalStatus
     * checks for.
     */
    fun getUpdatedEquipmentName(): String {
        var message = ""
        when (patternMatchingEquipType(equipmentType.value)) {
            "Extdr. Airties", "ALB Extender D222AH", "Extdr. AL" -> {
                message = resources.getString(R.string.comcast_xtender_extender_radio_button_txt)
            }

            else -> {
                message = when (AppState.accountInfo.accountType) {
                    "with_managed_legacy_router" -> {
                        resources.getString(R.string.restart_your_router)
                    }

                    "with_unmanaged_router" -> {
                        resources.getString(R.string.confirm_portal)
                    }

                    else -> {
                        resources.getString(R.string.dmr_radio_button_txt)
                    }
                }
            }
        }
        return message
    }

    fun isLoading() = isLoading.value

    /**
     * Reloads type and name from AppState.restartEquipment on every start, replacing values set by
     * setNameAndType or the setters; a null name becomes "Gateway".
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        equipmentType.value = getEquipmentRestart().equipType ?: ""
        equipmentName.value = getEquipmentRestart().equipName ?: "Gateway"
        Logger.tag("Restarting").d("OnStart - equipmentType: %s", equipmentType.value)
        Logger.tag("Restarting").d("OnStart - equipmentName: %s", equipmentName.value)

        CMAAnalytics.logEvent(TAG, "onStart equipmentType: ${equipmentType.value}")
    }

    fun updateScreenName(screenName: String) {
        CMAAnalytics.logEvent(TAG, "updateScreenName screenName: $screenName")
        setScreenName(screenName)
    }

    fun setWasInterrupted(status: Boolean) {
        wasInterrupted = status
    }

    /**
     * Prefers the first Online extender's name and falls back to the first Weak Signal one;
     * HashMap order is unspecified, so with several matches the chosen name is arbitrary. Example:
     * {m1:("Den","Weak Signal"), m2:("Hall","Online")} sets onlineCount to "Hall" and leaves
     * weakSignalCount unchanged.
     */
    fun updateDeviceCounts() {
        val onlineExtenders =
            devicesStatusMap.filter { it.value.second == "Online" }
        if (onlineExtenders.isNotEmpty()) {
            onlineCount.value = onlineExtenders.values.first().first
            setWaitingForRestart(true)

            CMAAnalytics.logEvent(TAG, "Restarting onlinecount ${onlineExtenders.values.first().first}")
            Logger.tag("Restarting").d("onlinecount..%s", onlineExtenders.values.first().first)
        } else {
            val weakSignalExtenders =
                devicesStatusMap.filter { it.value.second == "Weak Signal" }
            if (weakSignalExtenders.isNotEmpty()) {
                weakSignalCount.value = weakSignalExtenders.values.first().first
                setWaitingForRestart(true)

                CMAAnalytics.logEvent(TAG, "Restarting weakcount ${weakSignalExtenders.values.first().first}")
                Logger.tag("Restarting").d("weakcount..%s", weakSignalExtenders.values.first().first)
            }
        }
        // Clearing both means later topology passes match nothing until setNameAndType rebuilds
        // the MAC list.
        devicesStatusMap.clear()
        extenderRestartList.clear()
    }

    fun getOnlineCount() = onlineCount.value

    fun getWeakSignalCount() = weakSignalCount.value


    private fun setScreenName(screenName: String) {
        this.screenName.value = screenName
    }

    fun getEquipmentName() = equipmentName.value

    fun getEquipmentType() =  equipmentType.value

    fun getDeviceModel() = AppState.deviceModel

    /**
     * Acts only once polling has stopped; the extender flag makes startRestartFlow poll instead of
     * sending another reboot, and because stopPolling stays true each loop makes a single pass.
     */
    fun triggerIfdeviceBackground() {

        Logger.tag("Restarting").d("triggerIfdeviceBackground:stopPolling: ${isPollingStopped()}")
        if (isPollingStopped()) {
            setExtenderRestarting(true)
            getUiScope().launch {
                startRestartFlow()
            }
        }
    }

    // Cancel polling and the timer
    override fun onCleared() {
        super.onCleared()
        Logger.tag("Restarting").d("onCleared()...")
        // Set before cancelling so any loop still between suspension points sees it and breaks.
        setStopRequested(true)
        pollingJob?.cancel()
        pollingJob = null
        pullTimer?.cancel()
        pullTimer = null
    }

    override fun onCreate(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(TAG, "onCreate")
        super.onCreate(owner)
        // Backs isInitialized for the screen.
        initialized.value = true

        viewModelScope.launch {
            // The timer starts before the flow, so pullTimer is already set when the flow's
            // success paths cancel it.
            delay(500)
            startRestartTimer()
            startRestartFlow()
        }

    }

    private fun setStopRequested(stopRequested: Boolean) {
        this.stopRequested.value = stopRequested
    }

    fun setStopPolling(stopPolling: Boolean) {
        this.stopPolling.value = stopPolling
    }

    /**
     * Launched without waiting, so callers go on before the Wi-Fi status refresh completes.
     */
    private fun runWifiUpdate() {
        getUiScope().launch {
            updateWiFiUseCase.refreshWifiStatus()
        }
    }
}
