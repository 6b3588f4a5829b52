/*
 * Refreshes the gateway's connection state, publishes it through AppState and mirrors it into the
 * local database, and turns the stored router rows back into a single troubleshooting state. Each
 * network method reads the MAC and device type from AppState.deviceModel, using an empty string
 * for null. When the call returns Resource.Error with a response attached, the method builds a
 * client error request and logs it through ClientErrorRepository, then returns the result
 * unchanged. refreshWifiStatus is the main path: it fetches the operational status, maps it to a
 * ConnectionState, then updates the network spotlight card, the network devices and the "Gateway"
 * row to match. getTroubleShootFlow reads those rows back, so its output depends on what
 * refreshWifiStatus last stored.
 */
package app.wifi

import app.auth.usecase.AppLoadingUseCase
import app.clienterror.ClientErrorRepository
import app.wifi.extender.ConnectionState
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.data.local.model.getDisplayName
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_auth.data.remote.request.ExtenderInfo
import com.zentano.cma.feature_mywifi.data.model.DeviceModel
import com.zentano.cma.feature_mywifi.data.model.toSpotlightCard
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetOperationalStatusResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.repository.InternetPauseRepository
import app.repository.WifiRepository
import billpay.CardType
import timber.log.Timber
import java.util.Locale

/**
 * Holds no mutable state of its own. All shared state lives in the AppState singleton and in
 * DbDataStore, so calls from different places see and overwrite the same values.
 */
class WifiStatusManager constructor(
    private val wifiRepository: WifiRepository,
    private val dataStore: DbDataStore,
    private val appLoadingUseCase: AppLoadingUseCase,
    private val getGatewayInfoUseCase: GetGatewayInfoUseCase,
    private val internetPauseRepository: InternetPauseRepository,
    private val clientErrorRepository: ClientErrorRepository
) {
    /**
     * Passed as the tag with every CMAAnalytics event logged here.
     */
    private val TAG = "UpdateWiFiUseCase"

    /**
     * Deletes the existing NETWORK cards before inserting, so at most one network card, built from
     * the given model, is left after this runs.
     */
    private suspend fun createSpotlight(model: DeviceModel) {
        CMAAnalytics.logEvent(TAG, "createSpotlight")
        deleteSpotlightNetwork()
        withContext(Dispatchers.IO) {
            val spotlightNetwork = listOf(model.toSpotlightCard())
            dataStore.insertlistSpotLightCards(spotlightNetwork, CardType.NETWORK)
        }
    }

    /**
     * Removes every spotlight card of type NETWORK. createSpotlight and several branches of
     * refreshWifiStatus rely on this.
     */
    private suspend fun deleteSpotlightNetwork() {
        CMAAnalytics.logEvent(TAG, "deleteSpotlightNetwork")
        withContext(Dispatchers.IO) {
            dataStore.deleteSpotLightCardByType(CardType.NETWORK)
        }
    }

    // Applies the reported extender settings in the background
    private fun updateSettingsForExtender(extenderInfo: ExtenderInfo) {
        // Runs in a new scope that the caller does not wait for, so the session device insert can
        // finish after refreshWifiStatus has already returned.
        CoroutineScope(Dispatchers.IO).launch {
            Timber.tag("NewExtendInstall").d("updateSettingsForExtender IN: $extenderInfo")
            appLoadingUseCase.insertSessionDevice(extenderInfo)
        }
    }

    // Publishes the status and stores it as the gateway router entry
    private suspend fun updateWiFiStatus(status: ConnectionState) {
        // The status is published before the database write. Delete-then-insert keeps a single
        // "Gateway" row, and a missing MAC is stored as an empty string.
        AppState.wifiStatus.value = status
        dataStore.deleteByDeviceType("Gateway")
        dataStore.insertRouter(
            RouterDetail(
                deviceType = "Gateway",
                deviceMac = (AppState.deviceModel.deviceMac ?: "").lowercase(Locale.US),
                status = status.toString(),
                cmaDisplayName = "Gateway",
            )
        )
        Timber.tag("szzzz").d("updateWiFiStatus: $status")
    }

    /**
     * Returns the repository result as is. An error is logged only when it carries a response, and
     * an error without one is passed back unlogged.
     */
    suspend fun getHomeqoeScore(source: String, category: String, subject: String): Resource<*> {
        CMAAnalytics.logEvent(TAG, "getHomeqoeScoreInfo")
        val devicemac = AppState.deviceModel.deviceMac ?: ""
        val devType = AppState.deviceModel.deviceType ?: ""

        val result = wifiRepository.getHomeqoeScoreInfo(accountMacAddress = devicemac, servicegroupname = devType)
        if (result is Resource.Error) {
            result.response?.apply {
                val clienterrorRequest =
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        this,
                        source,
                        category,
                        subject,
                        true
                    )
                clientErrorRepository.logClientError(clienterrorRequest)
            }
        }
        return result
    }

    /**
     * Unlike the other fetch methods, this one takes no source or subject. Errors are logged with
     * the fixed source "APP LOADING" and empty category and subject.
     */
    suspend fun checkInternetPause(): Resource<*> {
        val result = internetPauseRepository.getInternetPause()
        if (result is Resource.Error) {
            result.response?.apply {
                val clienterrorRequest =
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        this,
                        "APP LOADING",
                        "",
                        "",
                        true
                    )
                clientErrorRepository.logClientError(clienterrorRequest)
            }
        }

        return result
    }

    /**
     * Same call that refreshWifiStatus makes, but it only reports errors. It does not touch
     * AppState.wifiStatus or the database.
     */
    suspend fun fetchDeviceStatus(source: String, category: String, subject: String): Resource<GetOperationalStatusResponse> {
        val devicemac = AppState.deviceModel.deviceMac ?: ""
        val devType = AppState.deviceModel.deviceType ?: ""

        val response = wifiRepository.fetchDeviceStatus(
            accountMacAddress = devicemac,
            servicegroupname = devType
        )

        if (response is Resource.Error) {
            response.response?.apply {
                val clienterrorRequest =
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        this,
                        source,
                        category,
                        subject,
                        true
                    )
                clientErrorRepository.logClientError(clienterrorRequest)
            }
        }

        return response
    }

    /**
     * The extender callback is empty here, so no session device is inserted. This differs from
     * refreshWifiStatus, which forwards each extender to updateSettingsForExtender.
     */
    suspend fun getUpdatedEquipmentList(
        source: String,
        category: String,
        subject: String
    ): Resource<*> {
        CMAAnalytics.logEvent(TAG, "getUpdatedEquipmentList")
        val devicemac = AppState.deviceModel.deviceMac ?: ""
        val devType = AppState.deviceModel.deviceType ?: ""

        val extenderResponse =
            wifiRepository.getUpdatedEquipmentList(
                accountMacAddress = devicemac,
                servicegroupname = devType
            ) { extenderInfo ->
                // No action needed for the reported extender here
            }

        if (extenderResponse is Resource.Error) {
            extenderResponse.response?.apply {
                val clienterrorRequest =
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        this,
                        source,
                        category,
                        subject,
                        true
                    )
                clientErrorRepository.logClientError(clienterrorRequest)
            }
        }

        return extenderResponse
    }

    /**
     * Each call ends in exactly one of these outcomes: an error with the database cleared and
     * Failed stored, no status data, or a mapped state handled by one of the branches at the end.
     * The source is used only as the subject of the client error logged when the status fetch
     * fails.
     */
    suspend fun refreshWifiStatus(source: String = "") {
        CMAAnalytics.logEvent(TAG, "invoke")

        // Refresh the gateway info in the background when the router can be managed
        if (WiFiUtils().showManageRouter()) {
            // The gateway info refresh runs concurrently with the rest of this method and is never
            // awaited.
            CoroutineScope(Dispatchers.IO).launch {
                getGatewayInfoUseCase()
            }
        }

        // Starts as Failed and is replaced only when the status response carries data.
        var connectionState: ConnectionState = ConnectionState.Failed
        // AppState.deviceModel is read only after loadAppState returns.
        appLoadingUseCase.loadAppState()

        // fetch wifi connection status and wait for response
        val deviceModel = AppState.deviceModel
        val devicemac = deviceModel.deviceMac ?: ""
        val devType = deviceModel.deviceType ?: ""

        val pendingResponse = wifiRepository.fetchDeviceStatus(
            accountMacAddress = devicemac,
            servicegroupname = devType
        )
        // On error, device details and network devices are cleared first, then Failed is published
        // and stored as the gateway row. The return skips every later step, including the extender
        // fetch.
        if (pendingResponse is Resource.Error) {
            CMAAnalytics.logEvent(TAG, "getOperationalStatus-error")
            withContext(Dispatchers.IO) {
                dataStore.deleteDeviceDetails()
                dataStore.deleteNetworkDevices()
            }
            updateWiFiStatus(ConnectionState.Failed)
            pendingResponse.response?.apply {
                val clienterrorRequest =
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        this,
                        "wifi_technical_difficulties",
                        "Wifi Section",
                        source,
                        true,
                        pendingResponse.message ?: ""
                    )
                clientErrorRepository.logClientError(clienterrorRequest)

            }
            return
        }

        // A non-error response with null data stops here. The gateway row is left as it was, and
        // the network card is removed only if the published status is already Failed.
        val operationalStatus =
            pendingResponse.data as GetOperationalStatusResponse?
        if (operationalStatus != null) {
            CMAAnalytics.logEvent(TAG, "getOperationalStatus$operationalStatus")
            AppState.operationalStatusResponse.value = operationalStatus
            // GPON accounts use the top-level operationalStatus. Any other access technology uses
            // cm.cmtsInfo.cmStatus, which becomes null if any link in that chain is null.
            connectionState = if (deviceModel.accesstech.equals("GPON", true))
                WiFiUtils().getGatewayStatus(operationalStatus.operationalStatus)
            else
                WiFiUtils().getGatewayStatus(operationalStatus.cm?.cmtsInfo?.cmStatus)
            // Published directly rather than through updateWiFiStatus. In the Online branch for a
            // non-"cm" device, the stored gateway row is therefore not rewritten on success.
            AppState.wifiStatus.value = connectionState
        } else {
            if (AppState.wifiStatus.value == ConnectionState.Failed) {
                deleteSpotlightNetwork()
            }
            return
        }

        if (connectionState is ConnectionState.Online) { // Fetch only incase of GatewayOnline
            // The comparison ignores case, and a null deviceType also takes this branch.
            if (!deviceModel.deviceType.equals("cm", true)) {
                val extenderResponse =
                    wifiRepository.getUpdatedEquipmentList(
                        accountMacAddress = devicemac,
                        servicegroupname = devType
                    ) { extenderInfo ->
                        updateSettingsForExtender(extenderInfo)
                    }
                // Handled like the status error above, but the client error is logged with an
                // empty subject instead of the source.
                if (extenderResponse is Resource.Error) {
                    withContext(Dispatchers.IO) {
                        dataStore.deleteDeviceDetails()
                        dataStore.deleteNetworkDevices()
                    }
                    updateWiFiStatus(ConnectionState.Failed)
                    extenderResponse.response?.apply {
                        val clienterrorRequest =
                            ClientErrorReportingHelper.generateClientErrorRequest(
                                this,
                                "wifi_technical_difficulties",
                                "Wifi Section",
                                "",
                                true,
                                extenderResponse.message ?: ""
                            )
                        clientErrorRepository.logClientError(clienterrorRequest)
                    }
                    return
                }
            } else {
                // For "cm" devices no equipment list is fetched. The network card is removed and a
                // single "Gateway" row is written as Online, in the same shape updateWiFiStatus
                // uses.
                deleteSpotlightNetwork()
                dataStore.deleteByDeviceType("Gateway")
                dataStore.insertRouter(
                    RouterDetail(
                        deviceType = "Gateway",
                        deviceMac = AppState.deviceModel.deviceMac!!.lowercase(Locale.US),
                        status = ConnectionState.Online.toString(),
                        cmaDisplayName = "Gateway",
                    )
                )
            }
        } else if (connectionState is ConnectionState.Offline) {
            // Offline shows a network spotlight card built from the current device model and
            // clears the network devices before storing the status.
            createSpotlight(deviceModel)
            dataStore.deleteNetworkDevices()
            updateWiFiStatus(connectionState)
        } else if (connectionState is ConnectionState.Failed) {
            // Failed removes the network card instead of creating one. Any other state returned by
            // getGatewayStatus matches none of these branches, so only AppState.wifiStatus is
            // updated.
            deleteSpotlightNetwork()
            dataStore.deleteNetworkDevices()
            updateWiFiStatus(connectionState)
        }
    }

    // Emits the troubleshooting state derived from the stored routers
    fun getTroubleShootFlow(): Flow<ConnectionState> {
        // getAllRouters is called once, when this method runs. Each router list emitted by it
        // produces exactly one ConnectionState for every collector.
        CMAAnalytics.logEvent(TAG, "troubleShootExtenderData")
        val allRouters = dataStore.getAllRouters()
       // The state variable starts at Pending for each emission, so nothing carries over between
       // emissions or collectors. A gateway status that matches none of the four strings leaves
       // it at Pending.
       return object : Flow<ConnectionState> {
            override suspend fun collect(collector: FlowCollector<ConnectionState>) {
                allRouters.collect {
                    var connectionState: ConnectionState = ConnectionState.Pending
                    val weakXtender = ArrayList<RouterDetail>()
                    val offlineXtender = ArrayList<RouterDetail>()
                    it?.forEach { routerDetail ->
                        if (routerDetail?.deviceType == "Gateway") {
                            when (routerDetail.status) {
                                "Online" -> connectionState = ConnectionState.Connected
                                "Offline" -> connectionState = ConnectionState.Offline
                                "Pending" -> connectionState = ConnectionState.Pending
                                "FAILED" -> connectionState = ConnectionState.Failed
                            }
                        } else if (routerDetail?.deviceType == "Extender") {
                            // Offline is matched without regard to case. A non-offline extender
                            // whose placement is not "Optimal", including a null placement, counts
                            // as weak. An offline extender is never also counted as weak.
                            if (routerDetail.status!!.equals("Offline", true)) {
                                offlineXtender.add(routerDetail)
                            } else if (!routerDetail.placement.equals("Optimal", true)) {
                                weakXtender.add(routerDetail)
                            }
                        }
                    }
                    // These lists are built even when they end up unused, and are read only when
                    // two or more extenders are weak.
                    val weakXtenderMac = weakXtender.map { routerDetail -> routerDetail.deviceMac }
                    val weakXtenderDN = weakXtender.map { routerDetail -> routerDetail.getDisplayName() }
                    val weakXtenderET = weakXtender.map { routerDetail -> routerDetail.cmaEquipmentType }
                    // Any weak extender replaces the gateway-derived state.
                    if (weakXtender.isNotEmpty()) {
                          // With one weak extender its own fields are used. For two named Den and
                          // Office, deviceNames becomes "Den, Office", taken from the list's
                          // "[Den, Office]" form.
                          connectionState = if (weakXtender.size == 1) {
                                ConnectionState.ExtenderWeak(
                                    count = weakXtender.size,
                                    deviceNames = weakXtender.get(0).getDisplayName(),
                                    deviceEquipType = weakXtender.get(0).cmaEquipmentType,
                                    deviceMac = weakXtender.get(0).deviceMac
                                )
                            } else {
                                ConnectionState.ExtenderWeak(
                                    count = weakXtender.size,
                                    deviceNames = stripBrackets(weakXtenderDN.toString()),
                                    deviceEquipType = stripBrackets(weakXtenderET.toString()),
                                    deviceMac = stripBrackets(weakXtenderMac.toString())
                                )
                            }
                    }

                    val offlineXtenderMac =
                        offlineXtender.map { routerDetail -> routerDetail.deviceMac }
                    val offlineXtenderDN =
                        offlineXtender.map { routerDetail -> routerDetail.getDisplayName() }
                    val offlineXtenderET = offlineXtender.map { routerDetail -> routerDetail.cmaEquipmentType }
                    Timber.tag("TroubleShoot Health check").i("Xtender.deviceMacList : %s", stripBrackets(offlineXtenderMac.toString()))
                    Timber.tag("TroubleShoot Health check").i("Xtender.deviceNamesList : %s", stripBrackets(offlineXtenderDN.toString()))
                    Timber.tag("TroubleShoot Health check").i("Xtender.deviceEquipTypeList : %s", stripBrackets(offlineXtenderET.toString()))

                    // Checked after the weak extenders, so any offline extender wins. For example,
                    // one weak and one offline extender give ExtenderDown with a count of 1.
                    if (offlineXtender.isNotEmpty()) {
                         connectionState = if (offlineXtender.size == 1) {
                                ConnectionState.ExtenderDown(
                                    count = offlineXtender.size,
                                    deviceNames = offlineXtender.get(0).getDisplayName(),
                                    deviceEquipType = offlineXtender.get(0).cmaEquipmentType,
                                    deviceMac = offlineXtender.get(0).deviceMac
                                )
                            } else {
                                ConnectionState.ExtenderDown(
                                    count = offlineXtender.size,
                                    deviceNames = stripBrackets(offlineXtenderDN.toString()),
                                    deviceEquipType = stripBrackets(offlineXtenderET.toString()),
                                    deviceMac = stripBrackets(offlineXtenderMac.toString())
                                )
                        }
                    }

                    Timber.tag("TroubleShoot Health check").d("offlineXtender   $offlineXtender   weakXtender  $weakXtender  wifiStatus $connectionState  ")
                    collector.emit(connectionState)
                }
            }
        }

    }

    /**
     * Removes every square bracket in the text, including any that appear inside a device name,
     * not only the ones List.toString adds around the whole list.
     */
    private fun stripBrackets(value: String) : String {
        return value
            .replace("[", "")
            .replace("]", "")
    }

}
