/*
 * Drives a Wi-Fi health check screen. On start it fetches the equipment list (a live-topology call
 * for non-BYOM users, a device-status call for BYOM users), orders the nodes, and sends a success
 * or failure option on a channel. For non-BYOM users it also loads home QoE scores to decide
 * whether dead-zone devices exist. The UI feeds back tallies (good, offline and weak counts, and
 * indexes) through setters, and the message and navigation methods read them to pick strings,
 * analytics screens and routes, pushing device data into the shared troubleshoot view model.
 * Refresh runs as onRefresh followed by finishRefresh.
 */
package troubleshoot

import com.zentano.cma.R
import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppLoadingUseCase
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.ConnectionStatus
import app.restart2.DeviceInfo
import app.restart2.ScreenType
import app.ui.components.ConnectionState as EquipmentStatus
import app.ui.components.statusFromColor
import app.wifi.WifiStatusManager
import app.wifi.ObserveWifiStatusUseCase
import app.wifi.extender.ConnectionState
import app.wifi.stripBrackets
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.model.DeviceWithProfile
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.core.util.patternMatchingEquipType
import com.zentano.cma.feature_mywifi.data.model.UserDeviceType
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetHomeqoeResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.HomeQoe
import com.zentano.cma.feature_mywifi.data.model.livetopology.LiveTopologyResponse
import com.zentano.cma.feature_mywifi.data.model.livetopology.Node
import com.zentano.cma.feature_mywifi.data.model.livetopology.checkExtendersIfNotInstall
import com.zentano.cma.feature_mywifi.data.model.livetopology.getDisplayName
import com.zentano.cma.feature_mywifi.data.model.view_network.ConnectedDevices
import com.zentano.cma.feature_mywifi.data.model.livetopology.formatMac
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.logging.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt supplies the constructor arguments. wiFiStatusUseCase is a plain parameter, not a property,
 * so it can be used only during construction, which here means the init block.
 */
@HiltViewModel
class TroubleshootWifiHealthCheckViewModel @Inject constructor(
    application: Application,
    private val dbDataStore: DbDataStore,
    wiFiStatusUseCase: ObserveWifiStatusUseCase,
    private val updateWiFiUseCase: WifiStatusManager,
    private val stringResourceProvider: StringResourcesProvider,
) : ScopedViewModel(application) {

    /**
     * Read and written only through isLoading and setLoading. It is separate from loadingState,
     * which drives the refresh progress bar.
     */
    private val loading = mutableStateOf(false)

    /**
     * Only setChecking writes this and only isChecking reads it.
     */
    private val checking = mutableStateOf(false)

    // count of good, offline and weak equipments
    private val goodEquipmentCount = mutableIntStateOf(0)
    /**
     * Filled in from outside through setOfflineExtenderCount. Compared with weakExtenderCount, it
     * picks the branch: offline >= weak takes the offline path, so a 0/0 or 1/1 tie goes offline.
     * Above 1, it makes getEquipmentName return "" and setTroubleShootData send offlineDeviceList
     * instead of one MAC.
     */
    private val offlineExtenderCount = mutableIntStateOf(0)
    /**
     * Above 1, setTroubleShootData sends weakDeviceList as the MAC text and getEquipmentName
     * returns "". With exactly 1, navigateLetsFix marks the shared view model as having a single
     * extender.
     */
    private val weakExtenderCount = mutableIntStateOf(0)

    /**
     * Used as the analytics event tag and returned by getTag.
     */
    private var tag = "TroubleshootWifiHealthCheckViewModel"

    // lists of offline and weak equipments, and of all the nodes
    lateinit var offlineDeviceList: MutableList<String>
    /**
     * Neither list has an initializer. Each must be assigned before setTroubleShootData runs with
     * its count above 1, because reading an unassigned lateinit property throws
     * UninitializedPropertyAccessException. Their toString gives a bracketed form such as "[m1,
     * m2]", which is passed to stripBrackets.
     */
    lateinit var weakDeviceList: MutableList<String>
    /**
     * Replaced by each non-empty equipment list emitted in init. A null or empty emission leaves
     * the previous value in place.
     */
    private val allEquipments = mutableStateOf(emptyList<DeviceWithProfile>())
    /**
     * Holds master nodes first, then extenders. Positions from extenderIndex, weakSignalIndex and
     * equipmentPosition all index into it. onStart fetches only while it is empty, so a filled
     * list is kept when the screen starts again.
     */
    private val equipmentNodes = mutableStateOf(emptyList<Node>())

    // list of dead zone devices
    private val homeQoeList = mutableStateOf(emptyList<HomeQoe>())

    // state of the check. True if there is a dead zone
    private val deadZoneDetected = mutableStateOf(false)

    //deadzone threshold
    private val deadZoneThreshold = 40

    // state of whether devices are in the dead zone or not
    private val deadZoneDevicesFound = mutableStateOf(false)

    // index of the offline extender or weak extender
    private val weakSignalIndex = mutableIntStateOf(0)
    /**
     * Both indexes must be valid positions in equipmentNodes when the message, data and navigation
     * methods run. An out-of-range index throws IndexOutOfBoundsException.
     */
    private val extenderIndex = mutableIntStateOf(0)

    // state of device details as part of getDeviceName()
    private val deviceDetails = mutableStateOf(emptyList<DeviceDetail?>())

    // result of the equipment check
    private val statusFlow = Channel<SealedOption>()
    /**
     * Channel() has no buffer, so each send suspends until the UI collects it. receiveAsFlow hands
     * each value to a single collector. onStart sends OptionSecond on success and OptionFirst on
     * failure.
     */
    val statusFlowView: Flow<SealedOption> = statusFlow.receiveAsFlow()

    // result of the dead zone check (retry or dismiss)
    private val equipmentFlow = Channel<TroubleshootAction>()
    /**
     * checkDeadZone sends RetryAction when cached scores exist and DismissAction when the cache is
     * empty. Like statusFlow, it is unbuffered.
     */
    val equipmentFlowView: Flow<TroubleshootAction> = equipmentFlow.receiveAsFlow()

    // to display list of devices that have weak signal
    private val deviceListState = MutableStateFlow<List<ConnectedDevices>>(emptyList())
    /**
     * Starts empty and is replaced on each database emission handled by loadWeakSignalDevices. As
     * a StateFlow it keeps only the latest list and skips an emission equal to the current one.
     */
    val deviceListFlow = deviceListState.asStateFlow()

    // loader for progress bar
    private val loadingState = mutableStateOf(false)
    /**
     * onRefresh sets this to true and finishRefresh sets it to false, so the progress bar stays
     * visible between those two calls.
     */
    val loadingStateView: State<Boolean> = loadingState
    private val refreshState = mutableStateOf(AppLoadingUseCase.LoadingStep.NOT_STARTED)
    /**
     * Moves NOT_STARTED to STARTED, then to ALMOST_DONE in onRefresh, and to DONE about 500 ms
     * after finishRefresh is called.
     */
    val refreshStateView: State<AppLoadingUseCase.LoadingStep> = refreshState

    /**
     * loadConnectedDevices sets this to true whenever the database returns a non-null list, even
     * when no entry passes its connType filter.
     */
    private val hasConnectedDevices = mutableStateOf(false)

    /**
     * Holds the account's bwDown as a Double. It is 0.0 when there is no account or no bwDown
     * value.
     */
    private var progressState= mutableDoubleStateOf(0.0)
    val progressStateView: State<Double> = progressState

    init {
        Logger.tag("HealthCheck wifi status").d("init called ()")
        CMAAnalytics.logEvent(tag, "init")
        // collect does not return while the flow stays open, so this coroutine keeps listening for
        // the life of viewModelScope.
        viewModelScope.launch {
            wiFiStatusUseCase.getAllEquipments().collect { equipments ->
                equipments?.let {
                    Logger.tag("HealthCheck wifi status").d("init getAllEquipments() called ()")
                    CMAAnalytics.logEvent(getTag(), "init getAllEquipments()")
                    // An empty list is ignored, so the last non-empty equipment list is kept.
                    if (it.isNotEmpty()) setAllEquipments(it)
                }
            }
            // Reached only when the equipment flow completes.
            Logger.tag("HealthCheck wifi status").d("init end ()")
        }
    }


    private fun loadBandwidth() {
        // Called from onStart, so the value is reloaded on every start.
        viewModelScope.launch(Dispatchers.IO) {
           val account= dbDataStore.getAccount()
            progressState.value= account?.bwDown?.toDouble() ?:0.0

        }
    }

    /**
     * Keeps only entries whose connType is neither null nor empty. A null entry is also dropped,
     * because device?.connType is then null. Example: [A with "wifi", null, B with ""] keeps only
     * A. If getAllDevices returns null, nothing changes.
     */
    fun loadConnectedDevices() {
        viewModelScope.launch(Dispatchers.IO) {

            dbDataStore.getAllDevices()?.let {
                CMAAnalytics.logEvent(tag, "getConnectedDevices :: ${it.size}")
                setDeviceDetails(it.filterTo(mutableListOf()) { device ->
                    !device?.connType.isNullOrEmpty()
                })
                setHasConnectedDevices(true)

            }
        }
    }

    fun setExtenderIndex(index: Int) {
        extenderIndex.intValue = index
    }


    // reads the home QoE scores from AppState, sets the HomeQoe list and sends
    // RetryAction (success) or DismissAction (failure)
    fun checkDeadZone() {
        // Uses only the cached AppState.homeqoeScoreResponse and makes no network call, so the
        // cache must already have been filled by loadHomeQoeScore.
        CMAAnalytics.logEvent(tag, "getDeadZoneState")
        // get the data from AppState

        getUiScope().launch {
            val dataList = AppState.homeqoeScoreResponse
            // The local state and dataList both come from the same cached AppState value, so
            // getDeadZoneStatusMsg and hasDeadZoneDevices reflect the cache.
            setHomeQoeList(AppState.homeqoeScoreResponse)
            if (dataList.isNotEmpty()) {
                // A null score counts as 100 (good); a score below the threshold is a dead zone, as
                // for the home dead-spot card. For scores [25, null, 40] only the 25 matches.
                setDeadZoneDevicesFound(dataList.filter { item -> (item.qoeScore?.toFloat() ?: 100f) < getDeadZoneThreshold() }.isNotEmpty())
                // RetryAction is sent whenever any score exists, whether or not a dead zone was
                // found. The send waits for a collector.
                equipmentFlow.send(TroubleshootAction.RetryAction)
                Logger.d("Deadzone - Response..Success!")
                CMAAnalytics.logEvent(getTag(), "Deadzone - Response..Success!")
            } else {
                CMAAnalytics.logError(getTag(), "Deadzone - Response..Error!")
                // An empty cache, for example after a failed or empty loadHomeQoeScore, leads to
                // DismissAction, and deadZoneDevicesFound keeps its previous value.
                equipmentFlow.send(TroubleshootAction.DismissAction)
                Logger.d("Error")
            }
        }


    }

    /**
     * The same counter is compared with equipmentNodes.size in getEquipmentStatusMsg and with
     * getDeviceDetails().size in getDeviceStatusMsg. It must be set for whichever check is being
     * shown.
     */
    fun setGoodEquipmentCount(goodEquipments: Int) {
        goodEquipmentCount.intValue = goodEquipments
    }

    fun setChecking(checking: Boolean) {
        this.checking.value = checking
    }

    // return a string depending on whether there are dead zone devices or not
    fun getDeadZoneStatusMsg(): String {
        // Three outcomes. With no scores, the nearby-devices subtitle is returned. With scores,
        // deadZoneDevicesFound picks the dead-zone or no-dead-zone subtitle.
        CMAAnalytics.logEvent(tag, "getDeadZoneStatusMsg")
        getHomeQoeList()
        return if (getHomeQoeList().isNotEmpty()) {
            if (hasDeadZoneDevices()) stringResourceProvider.getString(R.string.troubleshoot_wifi_health_deadzone_dialog_subtitle_dead_zone_devices) else stringResourceProvider.getString(
                R.string.troubleshoot_wifi_health_deadzone_dialog_subtitle_no_dead_zone_devices
            )
        } else stringResourceProvider.getString(R.string.troubleshoot_wifi_health_deadzone_dialog_subtitle_nearby_Wifi_devices)

    }

    /**
     * patternMatchingEquipType maps the raw type to a model name. Only the three exact extender
     * model names give the extender string. Anything else is treated as the main device, and the
     * account type chooses its label.
     */
    fun getDeviceType(equipmentType: String): String {
        CMAAnalytics.logEvent(tag, "getDeviceType")
        // if extender
        val modelName = patternMatchingEquipType(equipmentType)
        // Example: a non-extender model with accountType "with_unmanaged_router" gives the
        // standalone modem string. An unknown account type gives the gateway string.
        val devicesType =
            if (modelName == "Extdr. Airties" || modelName == "ALB Extender D222AH" || modelName == "Extdr. AL") {
                stringResourceProvider.getString(R.string.troubleshoot_wifi_health_extender)
            } else {
                // if no extender -> gateway

                when (AppState.accountInfo.accountType) {
                    "with_managed_legacy_router" -> stringResourceProvider.getString(
                        R.string.troubleshoot_wifi_health_cable_modem
                    )
                    "with_unmanaged_router" -> stringResourceProvider.getString(R.string.troubleshoot_wifi_health_standalone_modem)
                    else -> stringResourceProvider.getString(R.string.troubleshoot_wifi_health_gateway)
                }

            }
        return devicesType
    }


    /**
     * equipmentPosition must be a valid index into equipmentNodes. The device name comes from
     * getEquipmentName, so it is "" whenever either extender count is above 1.
     */
    fun setTroubleShootData(
        troubleShootSharedViewModel: TroubleShootSharedViewModel,
        equipmentPosition: Int,
        isWeak: Boolean,
    ) {
        CMAAnalytics.logEvent(tag, "setTroubleShootData")
        val equipment = getEquipmentNodes()[equipmentPosition]

        troubleShootSharedViewModel.addTroubleShootData(
            deviceInfo = DeviceInfo(
                deviceName = getEquipmentName(equipmentPosition),
                deviceModel = equipment.cmaEquipType.toString(),
                macAddress = if (isWeak) {
                    // Example: isWeak is true, weakExtenderCount is 2 and weakDeviceList is [m1,
                    // m2]. The text "[m1, m2]" goes through stripBrackets. With a count of 1 or
                    // less, the node's own MAC is formatted instead.
                    if (weakExtenderCount.intValue > 1) weakDeviceList.toString().stripBrackets() else equipment.mac.formatMac()

                } else {
                    // The offline path uses the same rule with offlineExtenderCount and
                    // offlineDeviceList, and it reports ConnectionStatus.Strong.
                    if (offlineExtenderCount.intValue > 1) offlineDeviceList.toString().stripBrackets() else equipment.mac.formatMac()
                },
                connectionStatus = if (isWeak) ConnectionStatus.Weak else ConnectionStatus.Strong
            )
        )
    }


    // get the device name based on the device's position in the list. Device Name depends upon the
    // position and list of devices in the DB
    fun getDeviceName(devicePosition: Int): String {
        CMAAnalytics.logEvent(tag, "getDeviceName")
        var name = ""
        // Returns "" when there are no device details or the entry at this position is null. A
        // non-empty list with an out-of-range position throws.
        if (getDeviceDetails().isNotEmpty()) {
            val deviceName = getDeviceDetails()[devicePosition]
            if (deviceName != null) {
                // A null or empty friendlyName falls back to cmaDisplayName, and a missing
                // cmaDisplayName gives "".
                val friendlyName = deviceName.friendlyName ?: ""
                if (friendlyName.isEmpty()) {
                    name = deviceName.cmaDisplayName ?: ""
                } else name = friendlyName
            }
        }

        return name
    }

    // return a message if all of the devices are good or if there is a weak
    // device. When there is a weak device call `setDeadZoneDetected(true)`
    fun getDeviceStatusMsg(): String {
        CMAAnalytics.logEvent(tag, "getDeviceStatusMsg")
        // Example: 3 good against 4 device details gives the weak title and sets deadZoneDetected
        // to true. The return value and that flag are both set on every call.
        return if (goodEquipmentCount.intValue == getDeviceDetails().size) {
            setDeadZoneDetected(false)
            stringResourceProvider.getString(R.string.troubleshoot_wifi_health_all_devices_are_strong_title)
        } else {
            setDeadZoneDetected(true)
            stringResourceProvider.getString(R.string.troubleshoot_wifi_health_weak_device_title)
        }
    }

    fun setWeakSignalIndex(index: Int) {
        weakSignalIndex.intValue = index
    }


    /**
     * With exactly 1, getEquipmentName can name the weak extender. Above 1, messages show the
     * count instead of a name.
     */
    fun setWeakExtenderCount(weakExtenders: Int) {
        weakExtenderCount.intValue = weakExtenders
    }

    // load weak signal devices from the DB
    fun loadWeakSignalDevices() {
        CMAAnalytics.logEvent(tag, "getDevicesWithWeakSignal")
        viewModelScope.launch(Dispatchers.IO) {
            // Keeps collecting for the life of viewModelScope. Each database emission rebuilds and
            // replaces the weak-signal list.
            dbDataStore.getAllDevicesWithStatus().collect { allDevices ->
                allDevices?.let { devices ->
                    Logger.tag("szzz").d("devices   " + devices.size)
                    CMAAnalytics.logEvent(getTag(), "getDevicesWithWeakSignal :: ${devices.size}")
                    val wifiUtils = WiFiUtils()
                    // A device's status is mapped by statusFromColor, falling back to its color
                    // when the status is empty, and only WEAK_SIGNAL devices are kept. Each is
                    // wrapped in DeviceWithProfile with no profile, then sorted by WiFiUtils
                    // before being emitted.
                    deviceListState.emit(
                       wifiUtils.getSortedDevices(devices.filter {
                            (statusFromColor(it.status
                                ?.ifEmpty { it.color}.toString()) == EquipmentStatus.WEAK_SIGNAL)
                        }.map { DeviceWithProfile(it, null, emptyList()) })
                    )
                }
            }
        }
    }


    /**
     * Runs on every lifecycle start. Bandwidth always reloads, but the equipment fetch and the QoE
     * load run only while equipmentNodes is empty. A failed fetch leaves it empty, so the next
     * start tries again.
     */
    override fun onStart(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(tag, "onStart-OnEquipmentCheckFailure")
        super.onStart(owner)
        loadBandwidth()
        // For non-BYOM users, extender nodes whose formatted deviceMac appears in the suppressed
        // MAC list are removed. Master nodes are those whose isMaster string equals "true".
        if (equipmentNodes.value.isEmpty()) {
            // check if equipment nodes are empty because this function is being called in the
            // life cycle of the app (whenever you go back from another fragment)
            getUiScope().launch {
                // check if base user
                if (AppState.userDeviceType != UserDeviceType.BYOM) {
                    // get suppressed Macs
                    val suppressMacList = dbDataStore.getOnlySuppressMacList()
                    //make api call to get the equipments
                    when (val result = updateWiFiUseCase.getUpdatedEquipmentList(
                        source = "ts_health_check_failed",
                        category = "Troubleshooting",
                        subject = stringResourceProvider.getString(R.string.from_screen_name_10)
                    )) {
                        is Resource.Success -> {
                            //get filter list of master device
                            val equipmentResponse =
                                result.data as LiveTopologyResponse?
                            val masterNodes =
                                equipmentResponse?.nodes?.filter { it.isMaster == "true" }?.toList()
                                    ?: emptyList()
                            // get the extender nodes from the response, without the suppressed macs
                            var nodes =
                                equipmentResponse?.extenderStatus?.nodes?.filter { item -> !suppressMacList.contains(item.deviceMac.formatMac()) }

                            // When offline extenders exist, the order becomes online, then offline
                            // (after checkExtendersIfNotInstall), then any other status. Example:
                            // [A Offline, B Online, C Unknown] becomes [B, A', C]. Without offline
                            // nodes, the response order is kept.
                            if (!nodes.isNullOrEmpty()) {
                                // bring online and offline devices in the front
                                val onlineDevices = nodes.filter { it.status == "Online" }
                                val offlineDevices = nodes.filter { it.status == "Offline" }
                                val others =
                                    nodes.filter { it.status != "Online" && it.status != "Offline" }

                                if (offlineDevices.isNotEmpty()) {
                                    val offlineDevicesWithInstalledStatus =
                                        checkExtendersIfNotInstall(offlineDevices)


                                    nodes = if (onlineDevices.isNotEmpty()) {

                                        onlineDevices + offlineDevicesWithInstalledStatus + others
                                    } else {

                                        offlineDevicesWithInstalledStatus + others
                                    }

                                }
                                // Each extender becomes a Node. deviceMac becomes mac, and
                                // equipmentType fills both cmaEquipType and deviceType, which
                                // getDeviceType later reads.
                                var devices = emptyList<Node>()
                                // add these nodes in the equipments
                                nodes.forEach { extender ->
                                    devices = devices + Node(
                                        friendlyName = extender.friendlyName,
                                        mac = extender.deviceMac,
                                        status = extender.status,
                                        connType = extender.connType,
                                        cmaEquipType = extender.equipmentType,
                                        deviceType = extender.equipmentType,
                                        cmaDisplayName = extender.displayName,
                                        cmaEquipTypeDisplay = extender.equipmentTypeDisplay,
                                        placement = extender.placement
                                    )
                                }

                                // Master nodes go first, so extender positions start after them in
                                // every index used by the message and navigation methods.
                                setEquipmentNodes(masterNodes + devices)
                            }
                            // if there is no node, set the master node as the only node
                            if (nodes.isNullOrEmpty())
                                // No extenders remaining after suppression leaves only the master
                                // nodes, which may also be empty.
                                setEquipmentNodes(masterNodes)

                            // Sent after the nodes are stored, so a collector reacting to
                            // OptionSecond sees the new list. loadExtenderData starts only after
                            // the UI receives this value.
                            statusFlow.send(SealedOption.OptionSecond)
                            Logger.d("EquipmentResponse - Response..Success!")
                            // get extender data
                            loadExtenderData()
                        }
                        else -> {
                            // Any result other than Success leaves equipmentNodes empty, so the
                            // next onStart fetches again.
                            statusFlow.send(SealedOption.OptionFirst)
                            Logger.d("Error")
                        }
                    }


                } else {
                    Logger.tag("HealthCheck").i("Running health check for BYOM")

                    // make api call to get the equipments
                    when (
                        val result = updateWiFiUseCase.fetchDeviceStatus(
                            source = "UPDATE EQUIPMENT LIST",
                            category = "Troubleshooting",
                            subject = stringResourceProvider.getString(R.string.from_screen_name_10)
                        )
                    ) {
                        is Resource.Success -> {

                            val equipmentResponse = result.data
                            equipmentResponse?.let {
                                // cmStatus starting with "online" or "operat", ignoring case,
                                // counts as Online. Anything else, or a missing status, counts as
                                // Offline. Example: "OPERATIONAL" gives Online and "offline(pt)"
                                // gives Offline.
                                it.cm?.cmtsInfo?.let { cmtsInfo ->
                                    val status = cmtsInfo.cmStatus?.let { status ->
                                        if (status.startsWith("online", true) ||
                                            status.startsWith("operat", true)
                                        ) "Online" else "Offline"
                                    } ?: "Offline"
                                    // The uppercased cmMac fills the display name, friendly name
                                    // and mac. A missing cmMac gives empty strings. The node is
                                    // marked as master with placement "Optimal".
                                    val node = Node(
                                        cmaDisplayName = (cmtsInfo.cmMac ?: "").uppercase(),
                                        friendlyName = (cmtsInfo.cmMac ?: "").uppercase(),
                                        mac = (cmtsInfo.cmMac ?: "").uppercase(),
                                        status = status,
                                        placement = "Optimal",
                                        isMaster = "true",
                                    )
                                    // This appends rather than replaces. Because this path runs
                                    // only when the list was empty, one node is present after a
                                    // success.
                                    equipmentNodes.value += node
                                    Logger.tag("HealthCheck").i("mac : %s", node.mac)
                                }
                            }
                            // Sent even when the response had no cmtsInfo, which leaves the node
                            // list empty.
                            statusFlow.send(SealedOption.OptionSecond)
                        }
                        else -> {
                            statusFlow.send(SealedOption.OptionFirst)
                            Logger.d("Error")

                        }
                    }

                }
            }

            // The QoE load runs in its own coroutine alongside the equipment fetch, and only for
            // non-BYOM users.
            if (AppState.userDeviceType != UserDeviceType.BYOM)
                getUiScope().launch {
                    // get home score list
                    loadHomeQoeScore()
                }
        }
    }

    /**
     * devicePosition must be a valid index into equipmentNodes unless a count above 1 makes the
     * method return early.
     */
    fun getEquipmentName(devicePosition: Int): String {
        CMAAnalytics.logEvent(tag, "getEquipmentName")
        var name = ""
        // a single name is only given when there is at most one offline and one weak extender
        if (offlineExtenderCount.intValue > 1 || weakExtenderCount.intValue > 1) return ""

        val equipmentName = getEquipmentNodes()[devicePosition]
        // A null or empty friendlyName falls back to cmaDisplayName, and a missing cmaDisplayName
        // gives "".
        val friendlyName = equipmentName.friendlyName
        if (friendlyName.isNullOrEmpty()) {
            name = equipmentName.cmaDisplayName ?: ""
        } else name = friendlyName


        return name
    }

    fun getEquipmentNodes(): List<Node> {
        return equipmentNodes.value
    }

    /**
     * Side effects: sets deadZoneDetected, logs an analytics screen, and, on the failure paths,
     * writes device data into the shared view model through setTroubleShootData.
     */
    fun getEquipmentStatusMsg(troubleShootSharedViewModel: TroubleShootSharedViewModel): String {
        CMAAnalytics.logEvent(tag, "getEquipmentStatusMsg")
        // set the dead zone state depending on whether all equipments are good
        return when {
            // Example: 2 nodes with goodEquipmentCount 2 gives the all-good text. Anything else
            // takes the failure branch, including a count set for a different list.
            goodEquipmentCount.intValue == equipmentNodes.value.size -> {
                CMAAnalytics.logScreen("ts_healthcheck_network_equipment_good")

                setDeadZoneDetected(false)
                stringResourceProvider.getString(R.string.troubleshoot_wifi_health_all_equipment_are_good)
            }
            else -> {
                setDeadZoneDetected(true)
                // for offline extenders
                when {
                    // The same rule as in navigateLetsFix, so the message shown and the route
                    // taken agree.
                    offlineExtenderCount.intValue >= weakExtenderCount.intValue -> {

                        // The offline path reads the node at extenderIndex, so that index must
                        // point at the offline equipment.
                        val deviceType = getDeviceType(
                            equipmentNodes.value[extenderIndex.intValue].deviceType.toString()
                        )
                        setTroubleShootData(troubleShootSharedViewModel, extenderIndex.intValue, false)
                        if (offlineExtenderCount.intValue == 1) {
                            CMAAnalytics.logScreen("ts_healthcheck_extender_offline")
                        } else {
                            CMAAnalytics.logScreen("ts_healthcheck_extenders_offline")
                        }
                        // deviceType holds a localized string from getDeviceType. It is compared
                        // with the same resource, so the extender text only appears for the three
                        // extender models.
                        return when (deviceType) {
                            // Equal strings mean the node's type matched one of the three extender
                            // models in getDeviceType.
                            stringResourceProvider.getString(R.string.troubleshoot_wifi_health_extender) -> {
                                // A single offline extender is named through getEquipmentName.
                                // Several offline extenders are reported by count.
                                if (offlineExtenderCount.intValue == 1) stringResourceProvider.getString(
                                    R.string.troubleshoot_wifi_health_devices_offline_off,
                                    getEquipmentName(extenderIndex.intValue)
                                )
                                else stringResourceProvider.getString(
                                    R.string.troubleshoot_wifi_health_n_extender_offline,
                                    offlineExtenderCount.intValue.toString()
                                )
                            }
                            else -> stringResourceProvider.getString(
                                R.string.troubleshoot_wifi_health_devices_offline,
                                deviceType
                            )
                        }
                    }
                    else -> {

                        // for weak signals
                        setTroubleShootData(troubleShootSharedViewModel, weakSignalIndex.intValue, true)

                        // With one weak extender, the message names it. With several, the count is
                        // shown, because getEquipmentName would return "".
                        if (weakExtenderCount.intValue == 1) {
                            CMAAnalytics.logScreen("ts_healthcheck_extender_weak_signal")

                            stringResourceProvider.getString(
                                R.string.troubleshoot_wifi_health_devices_weak,
                                getEquipmentName(weakSignalIndex.intValue)
                            )
                        } else {
                            CMAAnalytics.logScreen("ts_healthcheck_extenders_weak_signal")

                            stringResourceProvider.getString(
                                R.string.troubleshoot_wifi_health_n_extender_weak,
                                weakExtenderCount.intValue.toString()
                            )
                        }
                    }
                }

            }
        }
    }

    // get the extender data
    fun loadExtenderData() {

        // Collects on the IO dispatcher for the life of viewModelScope, starting once each time
        // onStart's fetch succeeds.
        viewModelScope.launch(Dispatchers.IO) {
            CMAAnalytics.logEvent(getTag(), "getExtenderData")
            updateWiFiUseCase.getTroubleShootFlow().collectIndexed { index, value ->
                Logger.tag("Troubleshoot Health check").d("index: $index, value: $value")
                CMAAnalytics.logEvent(getTag(), "index: $index, value: $value")
                // Only the first two emissions, index 0 and 1, can trigger a refresh. A Failed
                // state at index 2 or later is only logged.
                if (index == 0 || index == 1) {
                    if (value == ConnectionState.Failed) {
                        Logger.tag("Troubleshoot Health check").d("index: $index, value: $value   1")
                        CMAAnalytics.logEvent(
                            getTag(),
                            "index: $index, value: $value   1"
                        )
                        updateWiFiUseCase.refreshWifiStatus()
                    }
                }
            }
        }
    }


    // load the HomeQoe scores, store them and check for dead zone devices
    fun loadHomeQoeScore() {
        // Fills both the local state and the AppState cache that checkDeadZone reads.
        // deadZoneApiError records whether usable scores arrived.
        CMAAnalytics.logEvent(tag, "getHomeqoeScore")


        getUiScope().launch {
            when (val homeQoeResponse = updateWiFiUseCase.getHomeqoeScore(
                source = "HOME SCORE",
                category = "Troubleshooting",
                subject = ""
            )) {
                is Resource.Success -> {
                    val dataSet = homeQoeResponse.data as GetHomeqoeResponse?

                    // get home score list
                    val dataList = dataSet?.homeQoe?.toList() ?: emptyList()
                    // An empty or missing homeQoe list stores an empty list in both places, so a
                    // later checkDeadZone sends DismissAction.
                    setHomeQoeList(dataList)
                    // toMutableList makes a new list, so later changes to the cache do not alter
                    // homeQoeList.
                    AppState.homeqoeScoreResponse = getHomeQoeList().toMutableList()
                    val nodes = getHomeQoeList()
                    if (nodes.isNotEmpty()) {
                        AppState.deadZoneApiError = false
                        // check if dead zone devices are found
                        val list = nodes.filter { item -> (item.qoeScore?.toFloat() ?: 100f) < getDeadZoneThreshold() }


                        // Uses the same threshold test as checkDeadZone. Example: scores [39.5,
                        // 40, null] find one dead zone, because 40 is not below 40 and null counts
                        // as 100.
                        setDeadZoneDevicesFound(list.isNotEmpty())
                        Logger.d("Deadzone - Response..Success!")
                        CMAAnalytics.logEvent(getTag(), "getHomeqoeScore - Response..Success!")
                    } else {
                        CMAAnalytics.logError(getTag(), "getHomeqoeScore - Response..Error!")
                        // On an empty list or a failed call, deadZoneDevicesFound keeps its
                        // previous value.
                        AppState.deadZoneApiError = true
                        Logger.d("Error")
                    }
                }
                else -> {
                    CMAAnalytics.logError(getTag(), "getHomeqoeScore - Response..Error!")
                    AppState.deadZoneApiError = true
                    Logger.d("Error")
                }
            }


        }
    }


    // get list of dead zone devices
    fun getHomeQoeList(): List<HomeQoe> {
        return homeQoeList.value
    }

    // get whether the dead zone check should be shown or not
    fun hasDeadZone(): Boolean {

        // Set only by getDeviceStatusMsg and getEquipmentStatusMsg, not by the QoE checks, which
        // use deadZoneDevicesFound.
        return deadZoneDetected.value

    }

    fun getDeadZoneThreshold(): Int {

        // Scores strictly below this value count as dead zones, with missing scores treated as
        // 100.
        return deadZoneThreshold

    }

    fun getNetworkType(): String {
        CMAAnalytics.logEvent(tag, "getNetworkType")
        // BYOM users get the internet connection label and everyone else gets the gateway
        // connection label.
        return if (AppState.userDeviceType != UserDeviceType.BYOM) stringResourceProvider.getString(
            R.string.troubleshoot_wifi_health_gateway_connection
        )
        else stringResourceProvider.getString(R.string.troubleshoot_wifi_health_internet_connection)
    }

    // return true if there are dead zone devices
    fun hasDeadZoneDevices(): Boolean {
        // Set by checkDeadZone or loadHomeQoeScore, and false until one of them finds scores.
        return deadZoneDevicesFound.value
    }

    fun getExtenderIndex(): Int {
        return extenderIndex.intValue
    }

    fun getOfflineExtenderCount(): Int {
        return offlineExtenderCount.intValue
    }


    fun getGoodEquipmentCount(): Int {
        return goodEquipmentCount.intValue
    }

    fun getTag(): String {
        return tag
    }

    fun isChecking(): Boolean {
        return checking.value
    }

    fun getWeakSignalIndex(): Int {
        return weakSignalIndex.intValue
    }

    fun getWeakExtenderCount(): Int {
        return weakExtenderCount.intValue
    }

    fun hasConnectedDevices(): Boolean {
        return hasConnectedDevices.value
    }

    fun isLoading(): Boolean {
        return loading.value
    }

    fun getDeviceDetails(): List<DeviceDetail?> {
        return deviceDetails.value
    }

    /**
     * Follows the same branch rule as getEquipmentStatusMsg, offline >= weak, and also fills the
     * shared view model before navigating.
     */
    fun navigateLetsFix(
        onNavigateTo: (String) -> Unit,
        troubleShootSharedViewModel: TroubleShootSharedViewModel,
        chatIntent: String,
    ) {
        CMAAnalytics.logEvent(tag, "letsFixNavigation")
        // if there are at least as many offline devices as weak signal devices
        if (offlineExtenderCount.intValue >= weakExtenderCount.intValue) {
            // The node at extenderIndex must exist, as in getEquipmentStatusMsg.
            val deviceType = getDeviceType(
                equipmentNodes.value[extenderIndex.intValue].deviceType.toString()
            )
            setTroubleShootData(troubleShootSharedViewModel, extenderIndex.intValue, false)
            // The extender route is taken only when getDeviceType returns the extender resource
            // string. Any other resource text falls through to the gateway route.
            when (deviceType) {
                // The extender route holds the node's display name and a reason segment. Example:
                // one offline extender named Den gives route/Den/trouble_shoot_extender_down, and
                // several give trouble_shoot_extenders_down.
                stringResourceProvider.getString(R.string.troubleshoot_wifi_health_extender) -> {
                    //navigate to extender offline extender screen
                    if (offlineExtenderCount.intValue == 1) onNavigateTo.invoke(
                        NavRoute.ExtenderManualRestartScreen.route + "/" +
                                equipmentNodes.value[extenderIndex.intValue].getDisplayName() + "/" + "trouble_shoot_extender_down"
                    )
                    else onNavigateTo.invoke(
                        NavRoute.ExtenderManualRestartScreen.route + "/" +
                                equipmentNodes.value[extenderIndex.intValue].getDisplayName() + "/" + "trouble_shoot_extenders_down"
                    )
                }
                else -> {
                    // Gateways, modems and unrecognised models all use the generic restart route.
                    navigateGatewayAndOther(onNavigateTo, chatIntent)
                }
            }
        }


        // if weak signal devices are more than offline devices
        else {
            // The weak path uses weakSignalIndex, which must point at a valid node.
            setTroubleShootData(troubleShootSharedViewModel, weakSignalIndex.intValue, true)



            if (weakExtenderCount.intValue == 1) {
                // The shared view model is told whether one or several weak extenders are
                // involved, and the screen type in the route differs the same way.
                troubleShootSharedViewModel.setExtenderMoreThanOne(false)
                onNavigateTo.invoke(
                    NavRoute.RestartDevicesToManualRestartScreen.route + "/" +
                            ScreenType.TROUBLE_SHOOT_EXTENDER_WEAK+ "/" + chatIntent
                )

            } else {
                troubleShootSharedViewModel.setExtenderMoreThanOne(true)
                onNavigateTo.invoke(
                    NavRoute.RestartDevicesToManualRestartScreen.route + "/" +
                            ScreenType.TROUBLE_SHOOT_EXTENDERS_WEAK+ "/" + chatIntent
                )
            }

        }

    }

    fun navigateMaybeLater(onNavigateTo: (String) -> Unit) {
        CMAAnalytics.logEvent(tag, "maybeLaterNavigation")


        // Takes the user straight to the Wi-Fi home screen with no other state change.
        onNavigateTo.invoke(
            NavRoute.EquipmentHealthCheckScreenToWifiHomeScreen.route
        )

    }

    fun navigateGatewayAndOther(
        onNavigateTo: (String) -> Unit,
        chatIntent: String,
    ) {
        CMAAnalytics.logEvent(tag, "navigateGatewayAndOther")

        // The route is the restart screen with the GO_TO_YOUR_SCREEN type and the chat intent as
        // path segments.
        onNavigateTo.invoke(
            NavRoute.RestartDevicesToManualRestartScreen.route + "/" +
                    ScreenType.GO_TO_YOUR_SCREEN+ "/" + chatIntent
        )
    }


    fun onRefresh() {
        Logger.tag("szzzz").d("onRefresh()")
        CMAAnalytics.logEvent(tag, "onRefresh")
        // The loader stays visible after this coroutine ends. finishRefresh must be called to hide
        // it and reach DONE.
        viewModelScope.launch(Dispatchers.IO) {

            loadingState.value = true
            refreshState.value = AppLoadingUseCase.LoadingStep.STARTED
            updateWiFiUseCase.refreshWifiStatus()
            // Set only after refreshWifiStatus returns. If finishRefresh has already run, this
            // line moves the state from DONE back to ALMOST_DONE.
            refreshState.value = AppLoadingUseCase.LoadingStep.ALMOST_DONE



        }
    }


    fun finishRefresh() {
        viewModelScope.launch(Dispatchers.IO) {
            loadingState.value = false
            // The loader hides at once, and DONE follows after 500 ms.
            delay(500)

            refreshState.value = AppLoadingUseCase.LoadingStep.DONE


        }
    }


    fun setLoading(loading: Boolean) {
        this.loading.value = loading

    }

    /**
     * getDeviceName indexes this list and getDeviceStatusMsg compares its size with
     * goodEquipmentCount.
     */
    fun setDeviceDetails(deviceDetails: List<DeviceDetail?>) {
        this.deviceDetails.value = deviceDetails

    }

    fun setHasConnectedDevices(hasConnectedDevices: Boolean) {
        this.hasConnectedDevices.value = hasConnectedDevices

    }

    // set by HorizontalPagerEquipment once it has shown every card and tallied the results
    private val equipmentCheckComplete = mutableStateOf(false)
    /**
     * Only setAllEquipmentGood writes this flag.
     */
    private val allEquipmentGood = mutableStateOf(false)

    fun isEquipmentCheckComplete(): Boolean = equipmentCheckComplete.value

    fun setEquipmentCheckComplete(complete: Boolean) {
        equipmentCheckComplete.value = complete
    }

    fun setAllEquipmentGood(good: Boolean) {
        allEquipmentGood.value = good
    }

    /**
     * Called from init with each non-empty equipment list.
     */
    fun setAllEquipments(allEquipments: List<DeviceWithProfile>) {
        this.allEquipments.value = allEquipments
    }

    /**
     * A non-empty list here stops onStart from fetching equipment on the next start.
     */
    fun setEquipmentNodes(equipmentNodes: List<Node>) {
        this.equipmentNodes.value = equipmentNodes
    }

    /**
     * This does not touch the AppState cache or deadZoneDevicesFound. Callers set those
     * separately.
     */
    fun setHomeQoeList(homeQoeList: List<HomeQoe>) {
        this.homeQoeList.value = homeQoeList

    }

    /**
     * Written by the two status-message methods and read through hasDeadZone.
     */
    fun setDeadZoneDetected(deadZoneDetected: Boolean) {
        this.deadZoneDetected.value = deadZoneDetected
    }

    /**
     * Written by checkDeadZone and loadHomeQoeScore and read through hasDeadZoneDevices.
     */
    fun setDeadZoneDevicesFound(deadZoneDevicesFound: Boolean) {
        this.deadZoneDevicesFound.value = deadZoneDevicesFound
    }

    /**
     * Together with setWeakExtenderCount, this must be called before the message and navigation
     * methods choose between the offline and weak paths.
     */
    fun setOfflineExtenderCount(offlineExtender: Int) {
        this.offlineExtenderCount.intValue = offlineExtender
    }

}
