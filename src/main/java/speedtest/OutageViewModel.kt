/*
 * Tracks gateway connectivity and service-outage state for a speed-test screen.
 * fetchOperationStatus asks the Wi-Fi status use case for the gateway's operational status,
 * publishes the result through wifiStatus and AppState, and records a Gateway row in the local
 * database when the gateway is offline or failed. It then calls checkOutageStatus. That method
 * looks up spotlight cards for the billing account, sets isOutage, and sends a close or
 * open-settings event to whoever collects outageEvents. loadOutageFromDb fills the same outage
 * state from cached cards without a network call.
 */
package speedtest

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.SpotLightUtil
import com.zentano.cma.core.util.WiFiUtils
import app.wifi.WifiStatusUseCase
import app.wifi.extender.ConnectionState
import billing.BillPayUseCase
import troubleshoot.TroubleshootEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import app.logging.Logger
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class OutageViewModel @Inject constructor(
    application: Application,
    private val billPayUseCase: BillPayUseCase,
    private val dbDataStore: DbDataStore,
    private val operationalStatusUseCase: WifiStatusUseCase,
    private val scope: CoroutineScope
) : ScopedViewModel(application) {
    private val outageEventsMutable = Channel<Any>()
    private val outageEventsFlow = outageEventsMutable.receiveAsFlow()

    /**
     * This is a rendezvous channel exposed through receiveAsFlow, so each send suspends until a
     * collector takes the event. Each event reaches only one collector.
     */
    private val _wifiRefresh = Channel<TroubleshootEvent>()
    private val wifiRefresh = _wifiRefresh.receiveAsFlow()
    val outageEvents get() = wifiRefresh

    /**
     * This is Compose snapshot state, so composables that read isOutage recompose when it changes.
     * It stays false until one of the outage checks succeeds.
     */
    private val _outageState = mutableStateOf(false)
    var isOutage: Boolean
        get() = _outageState.value
        set(value) {
            _outageState.value = value
        }

    private val TAG = "OutageViewModel"
    @get:JvmName("uiScopeOf")
    private val uiScope get() = getUiScope()

    /** Stops this view model observing the screen's lifecycle once the screen is gone. */
    fun removeObserver(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }

    /**
     * Callers can use this when the screen leaves composition. It only detaches the lifecycle
     * observer.
     */
    fun onScreenDisposed(owner: LifecycleOwner) = removeObserver(owner)
    /**
     * This starts as Pending and is reset to Pending at the start of every fetch. The UI therefore
     * shows a loading state until a Success with data, or an Error, arrives.
     */
    private val _wifiStatus = MutableStateFlow<ConnectionState>(ConnectionState.Pending)
    val wifiStatus = _wifiStatus.asStateFlow()

    private val _spotLightCard = MutableStateFlow(
        Card()
    )
    val spotLightCard = _spotLightCard.asStateFlow()

    fun fetchOperationStatus() {
        Logger.log("getOperationStatus Response - getOperationStatus is called..!")
        CMAAnalytics.logEvent(
            TAG,
            "getOperationStatus Response - getOperationStatus is called..!"
        )
        // This runs on the injected scope, not the UI scope, so the network call and database
        // writes outlive nothing tied to the screen's coroutine scope.
        scope.launch {
            _wifiStatus.emit(ConnectionState.Pending)
            val response =
                operationalStatusUseCase.fetchOperationalStatus(
                    screenName = "APP LOADING",
                    screen = "Get operational status in speed test",
                    section = ""
                )
            when (response) {
                is Resource.Success -> {
                    // If a Success carries null data, nothing else happens. wifiStatus stays
                    // Pending and checkOutageStatus is not called.
                    if (response.data != null) {
                        CMAAnalytics.logEvent(
                            TAG,
                            "getOperationStatus-success:" + response.data
                        )
                        AppState.operationalStatusResponse.value = response.data
                        Logger.log(AppState.wifiStatus.value.toString())
                        // GPON gateways report their own status; cable gateways report it through the CMTS info
                        val cmStatus = if (AppState.deviceModel.accesstech.equals("gpon", true))
                            // cmStatus only decides whether a Gateway row is written. The emitted
                            // status comes from updateWifiStatus instead, so the two can differ.
                            WiFiUtils().getGatewayStatus(response.data.operationalStatus) else
                            WiFiUtils().getGatewayStatus(response.data.cm?.cmtsInfo?.cmStatus)
                        val status = operationalStatusUseCase.updateWifiStatus(response.data)
                        _wifiStatus.emit(status)
                        // The Offline and Failed branches write the same row with only the status
                        // string differing. Any other state writes nothing. The device MAC is
                        // lowercased with Locale.US, and the !! requires
                        // AppState.deviceModel.deviceMac to be set.
                        if (cmStatus == ConnectionState.Offline) {
                            withContext(Dispatchers.IO) {
                                dbDataStore
                                    .insertRouter(
                                        RouterDetail(
                                            cmaDisplayName = "Gateway",
                                            deviceMac = AppState.deviceModel.deviceMac!!.lowercase(
                                                Locale.US
                                            ),
                                            status = cmStatus.toString(),
                                            opsStatus = cmStatus.toString(),
                                            deviceType = "Gateway",
                                        )
                                    )
                            }
                        } else if (cmStatus == ConnectionState.Failed) {
                            withContext(Dispatchers.IO) {

                                dbDataStore
                                    .insertRouter(
                                        RouterDetail(
                                            cmaDisplayName = "Gateway",
                                            deviceMac = AppState.deviceModel.deviceMac!!.lowercase(
                                                Locale.US
                                            ),
                                            status = cmStatus.toString(),
                                            opsStatus = cmStatus.toString(),
                                            deviceType = "Gateway",
                                        )
                                    )
                            }
                        }
                        // The outage lookup runs after the status has been emitted and any
                        // database write has finished, because withContext suspends until the
                        // insert returns.
                        checkOutageStatus()
                    }
                }

                is Resource.Error -> {
                    CMAAnalytics.logEvent(TAG, "getOperationStatus: error")
                    // On error, AppState is set to Failed first. The emit below then forwards that
                    // same value, so both stay consistent.
                    AppState.wifiStatus.value = ConnectionState.Failed
                    withContext(Dispatchers.IO) {
                        dbDataStore
                            .insertRouter(
                                RouterDetail(
                                    cmaDisplayName = "Gateway",
                                    deviceMac = AppState.deviceModel.deviceMac!!.lowercase(Locale.US),
                                    status = ConnectionState.Failed.toString(),
                                    opsStatus = ConnectionState.Failed.toString(),
                                    deviceType = "Gateway",
                                )
                            )
                    }
                    _wifiStatus.emit(AppState.wifiStatus.value)
                    checkOutageStatus()
                }

                else -> {}
            }
        }

    }

    fun checkOutageStatus() {
        // With no billing account name, no card request is made and the screen is sent straight to
        // OpenSettingsEvent.
        if (AppState.billPayAccountName.isNotEmpty()) {
            uiScope.launch {
                val response =
                    billPayUseCase.fetchSpotLightCards(
                        accountId = AppState.billPayAccountName,
                        logTag = "speed test service outage display",
                        location = "List Spotlight cards search for Outage",
                        clientErrorId = ""
                    )
                when (response) {
                    // Every non-success result, including any loading state, is handled as a
                    // failure. isOutage keeps its previous value in that case.
                    !is Resource.Success -> {
                        _wifiRefresh.send(TroubleshootEvent.OpenSettingsEvent)
                        CMAAnalytics.logError(TAG, "OutageResponse - Response..Error!")
                        Logger.log("Error")
                    }

                    is Resource.Success -> {
                        val outageResponse =
                            SpotLightUtil.getOutage(
                                response.data?.cards ?: emptyList(),
                                "Internet", "outage_detected"
                            )
                        // isOutage becomes true only if getOutage returns at least one card for
                        // the "Internet" and "outage_detected" arguments. An empty or null card
                        // list gives false.
                        isOutage = outageResponse.isNotEmpty()
                        // CloseEvent is sent after isOutage has been updated, so a collector
                        // reacting to it already sees the new outage flag.
                        _wifiRefresh.send(TroubleshootEvent.CloseEvent)
                        CMAAnalytics.logEvent(TAG, "operationalStatusResponse..Success!")
                        Logger.log("operationalStatusResponse..Success!")
                    }
                }
            }
        } else {
            uiScope.launch {
                _wifiRefresh.send(TroubleshootEvent.OpenSettingsEvent)
                CMAAnalytics.logError(TAG, "Response..Error!")
                Logger.log("Error")
            }
        }
    }

    fun loadOutageFromDb() {
        scope.launch {

            // first() takes a single snapshot of the stored cards rather than observing later
            // changes.
            val response = dbDataStore.getBillingnSpotLightCard().first()
            // Null entries are dropped. For example, a stored list [null, A, B] becomes [A, B]. A
            // null result skips the update entirely.
            val mapList = response?.map { it }?.filterNotNull()?.toList()
            if (mapList != null) {
                val outageResponse =
                    SpotLightUtil.getOutage(mapList, "Internet", "outage_detected")
                if (outageResponse.isNotEmpty()) {
                    // Only the first matching card is shown. When no outage is found, the previous
                    // spotlight card is not cleared, even though isOutage becomes false.
                    _spotLightCard.emit(outageResponse[0])
                }
                isOutage = outageResponse.isNotEmpty()
            }
        }
    }

}
