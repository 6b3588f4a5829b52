/*
 * Backs a screen for one network point: it loads that point's record and its connected devices
 * from the local database by MAC and exposes both as StateFlows, and it turns a NetworkPoint into
 * labelled detail rows. From construction it also mirrors Wi‑Fi status changes into a flow of its
 * own. A refresh takes two calls: refresh() raises the refreshing state and moves the loading step
 * through STARTED to ALMOST_DONE, then resetRefreshing() lowers it and sets DONE half a second
 * later. It also passes screen timing on to the app review manager, and after a stop/start cycle
 * it shows the home bottom sheet again.
 */
package app.cache.networkpoint

import android.app.Application
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppLoadingUseCase.LoadingStep
import app.auth.usecase.AppReviewManager
import app.wifi.WifiStatusManager
import app.wifi.ObserveWifiStatusUseCase
import app.wifi.extender.ConnectionState
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.AnimationState
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.model.DeviceWithProfile
import com.zentano.cma.core.data.local.model.NetworkPoint
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_mywifi.data.model.livetopology.getFrequencyBand
import com.zentano.cma.feature_mywifi.data.model.livetopology.getMac
import com.zentano.cma.feature_mywifi.data.model.view_network.ConnectedDevices
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.logging.Logger
import java.util.Locale
import kotlinx.coroutines.flow.distinctUntilChanged

@HiltViewModel
class NetworkPointViewModel @Inject constructor(
    application: Application,
    wiFiStatusUseCase: ObserveWifiStatusUseCase,
    private val stringResourceProvider: StringResourcesProvider,
    private val updateWiFiUseCase: WifiStatusManager,
    private val dbDataStore: DbDataStore,
    private val appReviewUseCase: AppReviewManager,
    private val preferenceStorage: PreferenceStorage
) : ScopedViewModel(application), DefaultLifecycleObserver {

    /**
     * Starts with an empty RouterDetail and DeviceDetail so collectors always have a value;
     * loadRouterByMac replaces it only with a record whose router MAC matches the one requested.
     */
    private val networkPointFlow = MutableStateFlow(NetworkPoint(RouterDetail(), DeviceDetail()))
    private val networkPointState = networkPointFlow.asStateFlow()

    /**
     * Sorted devices of the current network point; stays empty until the device collector in
     * loadRouterByMac first gets a non-null list.
     */
    private val devicesFlow = MutableStateFlow(emptyList<ConnectedDevices>())
    private val devicesState = devicesFlow.asStateFlow()
    /**
     * Holds whether the sorted device list is non-empty, not whether a refresh is running; that is
     * tracked by refreshingStateFlow.
     */
    private val refreshingFlow = MutableStateFlow(false)
    private val refreshingState = refreshingFlow.asStateFlow()


    /**
     * Compose state that refresh() sets true and resetRefreshing() sets false.
     */
    private val refreshingStateFlow = mutableStateOf(false)
    val refreshingStateFlowValue: State<Boolean> = refreshingStateFlow


    private val statusFlow = mutableStateOf(LoadingStep.NOT_STARTED)
    /**
     * True only for STARTED and ALMOST_DONE, so it reads false both before the first refresh and
     * after resetRefreshing has set DONE.
     */
    val isRefreshStarted: Boolean
        get() = statusFlow.value == LoadingStep.STARTED || statusFlow.value == LoadingStep.ALMOST_DONE

    /**
     * Starts as Connected, so observers see Connected before the first status arrives; init never
     * emits null into it.
     */
    private val initialDevicesFlow = MutableStateFlow<ConnectionState?>(ConnectionState.Connected)
    private val initialDevices = initialDevicesFlow.asStateFlow()

    private val screenTag = "NetworkPointViewModel"

    /**
     * Read once when the ViewModel is built; later changes reach the UI only if the returned
     * object is itself observable.
     */
    private val appReviewState = appReviewUseCase.getRatingCondition()

    init {
        viewModelScope.launch(IO) {
            // distinctUntilChanged drops repeated equal statuses and nulls are skipped; the try
            // sits inside collect so a failing item is logged and collection goes on.
            wiFiStatusUseCase.observeWifiStatus().distinctUntilChanged().collect {
                try {
                    if (it != null) {
                        CMAAnalytics.logEvent(screenTag, "init$it")
                        initialDevicesFlow.emit(it)
                    }
                } catch (e: Exception) {
                    CMAAnalytics.logException(e)
                }
            }
        }
    }


    suspend fun evaluateScreen(context: Context, screenName: String) {
        appReviewUseCase.evaluateScreen(context, screenName)
    }

    /**
     * Only cancels the timer that logScreenView starts; nothing here shows a review itself.
     */
    fun requestAppReview() {
        appReviewUseCase.cancelTimer()
    }

    /**
     * Runs on viewModelScope's main dispatcher, so the timer is started off the caller's frame but
     * on the main thread.
     */
    fun logScreenView(screenName: String) {
        viewModelScope.launch {
            appReviewUseCase.startTimerForScreen(screenName)
        }
    }


    /**
     * Set on every stop and consumed on the next start, so each stop makes one start re-show the
     * sheet.
     */
    private var isBottomSheetVisibleBeforeLifecycleEvent = false
    override fun onStop(owner: LifecycleOwner) {
        // The super call is qualified because both ScopedViewModel and DefaultLifecycleObserver
        // supply onStop.
        super<ScopedViewModel>.onStop(owner)
        Logger.d("CMAAD-1426 onStop in NetworkPointViewModel")
        isBottomSheetVisibleBeforeLifecycleEvent = true
    }

    override fun onStart(owner: LifecycleOwner) {
        super<ScopedViewModel>.onStart(owner)
        Logger.d("CMAAD-1426 onStart in NetworkPointViewModel")
        // After a stop, show the bottom sheet again once the screen starts
        if (isBottomSheetVisibleBeforeLifecycleEvent) {
            // A shared global flag, so this also affects other code that reads HomeAnimateState.
            HomeAnimateState.isBottomSheetVisible = true
            isBottomSheetVisibleBeforeLifecycleEvent = false
        }
    }


    /**
     * Private and never assigned in this class, so getAnimateState returns the initial
     * AnimationState.
     */
    private val animateStateFlow = mutableStateOf(AnimationState())
    fun getAnimateState(): AnimationState {
        return animateStateFlow.value
    }

    fun getConnectedDevices(): StateFlow<List<ConnectedDevices>> = devicesState

    fun getNetworkPointState(): StateFlow<NetworkPoint> = networkPointState

    fun getRefreshingStateFlow(): StateFlow<Boolean> = refreshingState

    fun getAppReviewState() = appReviewState

    fun getInitialDevices() = initialDevices

    /**
     * Each call starts two independent collectors that run until viewModelScope is cancelled; a
     * second call with another MAC adds two more rather than replacing them.
     */
    fun loadRouterByMac(mac: String) {
        viewModelScope.launch(IO) {
            dbDataStore.getRouterByMac(mac).distinctUntilChanged().collect {
                Logger.d("getRouterByMac:$mac:$it")
                CMAAnalytics.logEvent(screenTag, "getRouterByMac:$mac:$it")
                try {
                    // Skips nulls and records for a different router, e.g. a record whose
                    // deviceMac differs from mac leaves the previous value in place.
                    if (it != null && it.routerDetail?.deviceMac == mac) {
                        networkPointFlow.emit(it)
                    }
                } catch (e: Exception) {
                    CMAAnalytics.logException(e)
                }
            }
        }
        viewModelScope.launch(IO) {
            // A null list is skipped, so the last emitted device list stays on screen.
            dbDataStore.getAllDevicesConnectedToNetworkPoint(mac).collect { list ->
                if (list == null) return@collect
                // The devices carry no profile here; getSortedDevices groups them by type.
                val devices = list.map { DeviceWithProfile(it, null, emptyList()) }
                val filteredDevices = WiFiUtils().getSortedDevices(devices)
                refreshingFlow.emit(filteredDevices.isNotEmpty())
                val filteredDevices1 = WiFiUtils().getSortedDevices(devices)
                devicesFlow.emit(filteredDevices1)
            }
        }
    }

    /**
     * Picks one of three branches: a master point, any other point with detail, or router data
     * only. Each row is added only if its source is non-empty, and the label comes from string
     * resources; insertion order of the map is the order rows were added.
     */
    fun buildDetailMap(networkPoint: NetworkPoint): Map<String, String> {
        val details = mutableMapOf<String, String>()

        when {
            // isMaster is a string compared exactly, so "True" or null falls through to the next
            // branch.
            networkPoint.networkPointDetail?.isMaster == "true" -> {
                networkPoint.networkPointDetail?.equipTypeDisplay?.let {
                    if (it.isNotEmpty()) {
                        details[stringResourceProvider.getString(R.string.router_model)] =
                            it.replaceFirstChar { it1 -> it1.uppercaseChar() }
                    }
                }
                // getMac is called on a possibly null value and its result is checked for
                // emptiness; Locale.ROOT keeps uppercasing free of locale rules such as the
                // Turkish dotted i.
                if (networkPoint.networkPointDetail?.mac.getMac().isNotEmpty()) {
                    details[stringResourceProvider.getString(R.string.router_mac)] =
                        networkPoint.networkPointDetail?.mac.getMac().uppercase(Locale.ROOT)
                }
                // This row shows the phone's own IP from global AppState, not an address of the
                // network point.
                AppState.deviceModel.ip?.let {
                    if (it.isNotEmpty()) {
                        details[stringResourceProvider.getString(R.string.local_device)] =
                            AppState.deviceModel.ip ?: ""
                    }
                }
                networkPoint.networkPointDetail?.ip?.let {
                    if (it.isNotEmpty()) {
                        details[stringResourceProvider.getString(R.string.local_ip)] =
                            networkPoint.networkPointDetail?.ip.toString()
                    }
                }
                // For a master point the band comes from the point's equipType; the other branches
                // take it from routerDetail.cmaEquipmentType.
                if (!networkPoint.networkPointDetail?.equipType?.getFrequencyBand().isNullOrEmpty()) {
                    details[stringResourceProvider.getString(R.string.network_band)] =
                        networkPoint.networkPointDetail?.equipType?.getFrequencyBand() ?: ""
                }
            }

            // Non-master point: the model row comes from the router, while connection type, MAC
            // and IP come from the point itself.
            networkPoint.networkPointDetail != null -> {
                networkPoint.routerDetail?.cmaEquipmentTypeDisplay?.let {
                    if (it.isNotEmpty()) {
                        details[stringResourceProvider.getString(R.string.router_model)] =
                            it.replaceFirstChar { it1 -> it1.uppercaseChar() }
                    }
                }
                networkPoint.networkPointDetail?.connType?.let {
                    if (it.isNotEmpty()) {
                        details[stringResourceProvider.getString(R.string.connection_type)] =
                            getConnectionTypeLabel(networkPoint.networkPointDetail?.connType.toString())
                    }
                }
                if (networkPoint.networkPointDetail?.mac.getMac().isNotEmpty()) {
                    details[stringResourceProvider.getString(R.string.router_mac)] =
                        networkPoint.networkPointDetail?.mac.getMac().uppercase(Locale.ROOT)
                }
                networkPoint.networkPointDetail?.ip?.let {
                    if (it.isNotEmpty()) {
                        details[stringResourceProvider.getString(R.string.local_ip)] =
                            networkPoint.networkPointDetail?.ip.toString()
                    }
                }

                networkPoint.routerDetail?.cmaEquipmentType?.let {
                    if (it.isNotEmpty()) {
                        details[stringResourceProvider.getString(R.string.network_band)] =
                            it.getFrequencyBand()
                    }
                }
            }

            else -> {
                // No network point detail: only the router details are shown
                networkPoint.routerDetail?.cmaEquipmentTypeDisplay?.let {
                    if (it.isNotEmpty()) {
                        details[stringResourceProvider.getString(R.string.router_model)] =
                            it.replaceFirstChar { it1 -> it1.uppercaseChar() }
                    }
                }
                // Without point detail, the MAC row uses the router's deviceMac instead.
                networkPoint.routerDetail?.deviceMac?.let {
                    if (it.getMac().isNotEmpty()) {
                        details[stringResourceProvider.getString(R.string.router_mac)] =
                            it.getMac().uppercase(Locale.ROOT)
                    }
                }
                networkPoint.routerDetail?.cmaEquipmentType?.let {
                    if (it.isNotEmpty()) {
                        details[stringResourceProvider.getString(R.string.network_band)] =
                            it.getFrequencyBand()
                    }
                }
            }
        }
        return details
    }


    /**
     * Case-insensitive: "WiFi" gives "Wireless", while "ethernet", an empty string or anything
     * else gives "Wired".
     */
    fun getConnectionTypeLabel(connType: String): String {
        return if (connType.equals("wifi", ignoreCase = true)) {
            "Wireless"
        } else {
            "Wired"
        }
    }


    val statusFlowValue: State<LoadingStep> = statusFlow

    /**
     * Runs on IO: refreshing goes true and the step goes to STARTED, then to ALMOST_DONE once
     * refreshWifiStatus returns; it never sets DONE, which is left to resetRefreshing.
     */
    fun refresh() {
        Logger.tag("szzzz").d("onRefresh()")
        CMAAnalytics.logEvent(screenTag, "onRefresh")
        viewModelScope.launch(IO) {
            refreshingStateFlow.value = true
            statusFlow.value = LoadingStep.STARTED
            updateWiFiUseCase.refreshWifiStatus()
            statusFlow.value = LoadingStep.ALMOST_DONE
        }
    }

    fun resetRefreshing() {
        viewModelScope.launch(IO) {
            refreshingStateFlow.value = false
            // The 500 ms wait keeps isRefreshStarted true for half a second after the refreshing
            // state has dropped.
            delay(500)
            statusFlow.value = LoadingStep.DONE
        }
    }


    /**
     * Launched so that the preference write runs inside viewModelScope rather than in the caller.
     */
    fun setRestartEnabled(enabled: Boolean) {
        viewModelScope.launch {
            preferenceStorage.enableAppRestart(enabled)
        }
    }


}
