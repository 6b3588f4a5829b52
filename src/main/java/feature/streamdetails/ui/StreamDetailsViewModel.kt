/*
 * Keeps the state behind a stream details screen: one router's network point, a label-to-value map
 * describing the device, and the app review prompt flow. loadRouterByMac collects the database
 * flow for a MAC on the IO dispatcher through RouterByMacCollector, which pushes matching values
 * into mutableNetworkPoint for the UI to read through networkPoint. The review methods delegate to
 * AppReviewManager: recordScreenView starts a screen timer, requestReview evaluates the screen,
 * and onReviewDismissed cancels the timer.
 */
package feature.streamdetails.ui

import com.zentano.cma.R
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppReviewManager
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.model.NetworkPoint
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.feature_mywifi.data.model.livetopology.getMac
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.logging.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class StreamDetailsViewModel @Inject constructor(
    private val dbDataStore: DbDataStore,
    private val stringResourceProvider: StringResourcesProvider,
    private val appReviewUseCase: AppReviewManager
) : ViewModel(), DefaultLifecycleObserver {

    private val logTag = "StreamDetailsViewModel"

    /**
     * Starts from a NetworkPoint with default router and device details, so readers get a value
     * before the first matching router arrives.
     */
    private val mutableNetworkPoint = MutableStateFlow(NetworkPoint(RouterDetail(), DeviceDetail()))
    val networkPoint: StateFlow<NetworkPoint> = mutableNetworkPoint.asStateFlow()

    // Exposes the review condition flow to the UI
    val appReviewFlow = appReviewUseCase.getRatingCondition()

    suspend fun requestReview(context: Context, screenName: String) {
        appReviewUseCase.evaluateScreen(context, screenName)
    }


    fun onReviewDismissed() {
        appReviewUseCase.cancelTimer()
    }


    /**
     * Launched in viewModelScope, so the coroutine is cancelled when this ViewModel is cleared.
     */
    fun recordScreenView(screenName: String) {
        viewModelScope.launch {
            appReviewUseCase.startTimerForScreen(screenName)
        }
    }

    // Builds the label/value pairs describing the device
    fun buildDeviceInfo(serialNumber: String, macAddress: String): Map<String, String> {
        // A mutableMapOf keeps insertion order (chip name, state, MAC); if two labels resolve to
        // the same string, the later entry overwrites the earlier one.
        val deviceInfo = mutableMapOf<String, String>()
        deviceInfo[stringResourceProvider.getString(R.string.chip_name)] =
            stringResourceProvider.getString(R.string.wave_chip)
        deviceInfo[stringResourceProvider.getString(R.string.state)] = serialNumber
        deviceInfo[stringResourceProvider.getString(R.string.mac_address)] = macAddress.getMac()
        return deviceInfo
    }

    // Forwards router updates whose MAC matches into networkPoint
    private inner class RouterByMacCollector(private val mac: String) : FlowCollector<NetworkPoint?> {

        override suspend fun emit(value: NetworkPoint?) {
            collectNetworkPoint(value)
        }

        suspend fun collectNetworkPoint(value: NetworkPoint?) {
            // Logs every value, including null and non-matching ones, before any filtering.
            Logger.log("getRouterByMac:$mac:$value")

            CMAAnalytics.logEvent(logTag, "getRouterByMac:$mac:$value")

            if (value != null) {
                try {
                    val routerDetail = value.routerDetail
                    // Values with a null routerDetail or another deviceMac are dropped, so
                    // networkPoint keeps the last match; the comparison is exact, so "aa:bb" does
                    // not match "AA:BB".
                    if (routerDetail != null && routerDetail.deviceMac == mac) {
                        mutableNetworkPoint.emit(value)
                    }
                } catch (e: Exception) {
                    CMAAnalytics.logException(e)
                }
            }
        }
    }

    fun loadRouterByMac(mac: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // distinctUntilChanged drops consecutive equal emissions; the collection runs until
            // viewModelScope is cancelled.
            dbDataStore.getRouterByMac(mac).distinctUntilChanged().collect(RouterByMacCollector(mac))
        }
    }

}
