/*
 * Polls a device-info lookup on a timer while a stream device is being searched for, and turns the
 * result into screen state and navigation events. onStart reads the time budget from config and
 * then loads serial numbers, and loading them starts the timer. Each tick calls fetchCpeInfo until
 * the budget runs out or a device with a MAC address is found. remainingMillis is shared between
 * the timer thread and the fetch coroutines, and navigation leaves through eventChannel, which is
 * exposed as eventFlow.
 */
package feature.streamdetails.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.CPEInfoList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.navigation.NavRoute
import app.ui.DeviceScreens
import app.ui.UiEvent
import app.wifi.WifiUseCase
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class StreamViewModel @Inject constructor(
    private val wifiUseCase: WifiUseCase,
) : ViewModel(), DefaultLifecycleObserver {
    val tag = "StreamViewModel"

    /**
     * Starts as LOADING and is changed to SUCCESS or FAILED only inside fetchCpeInfo.
     */
    var screenState by mutableStateOf(ScreenState.LOADING)
    private val serialNumbers = mutableListOf<String>()
    /**
     * Budget in milliseconds, counted down by tickMillis on every tick. With the default 3 seconds
     * it starts at 3000, so ticks at 3000, 2500 and so on down to 500 fetch, which is six fetches,
     * and the tick that sees 0 stops the timer.
     */
    private var remainingMillis = 0L
    private val tickMillis = 500L
    /**
     * Created eagerly. startTimer replaces it only after stopTimer has run, because a cancelled
     * java.util.Timer rejects new tasks.
     */
    private var timer: Timer? = Timer()
    private var timerActive = true
    private val eventChannel = Channel<UiEvent>()
    /**
     * Chooses which failure route is sent once the budget is spent. This class only reads it.
     */
    var retried = false
    val eventFlow = eventChannel.receiveAsFlow()

    fun startTimer() {
        CMAAnalytics.logAction(tag, "startGetCPEInfo")
        if (!timerActive) {
            timerActive = true
            timer = Timer()
        }
        // Fixed-delay schedule: the first run comes after tickMillis, then one every tickMillis.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                if (remainingMillis > 0) {
                    CMAAnalytics.logAction(tag, "startGetCPEInfo-getCPEInfo")
                    fetchCpeInfo()
                } else {
                    CMAAnalytics.logAction(tag, "startGetCPEInfo-Time Exhaust")
                    stopTimer()
                }
                // The decrement comes after the check, so the tick that stops the timer also takes
                // the value below zero.
                remainingMillis -= tickMillis

            }

        }, tickMillis, tickMillis)
    }

    fun stopTimer() {
        CMAAnalytics.logAction(tag, "stopTimer")
        timerActive = false
        timer?.cancel()
    }

    /**
     * The interval is set before serial numbers load, so the timer started at the end of
     * loadSerialNumbers sees the full budget.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        CMAAnalytics.logAction(tag, "onStart")
        updateLookupInterval()
        loadSerialNumbers()
    }

    fun fetchCpeInfo() {
        CMAAnalytics.logAction(tag, "getCPEInfo")
        // Each tick launches a separate coroutine, so responses can arrive after later ticks have
        // already lowered remainingMillis.
        viewModelScope.launch(Dispatchers.Default) {
            val response = wifiUseCase.loadCpeInfo(
                "macaddress",
                serialNumbers,
                "LOOKING FOR STREAM SCREEN",
                "Get stream map",
                ""
            )
            when (response) {
                is Resource.Success -> {
                    CMAAnalytics.logAction(tag, "getCPEInfo-api-success")
                    CMAAnalytics.logEvent("LOOKING FOR STREAM SCREEN", "Success-->getStreamMap")
                    val deviceList = response.data as CPEInfoList?
                    val nonEmptyList = deviceList?.filter {
                        it.macaddress.isNullOrEmpty().not()
                    }
                    // Success means at least one entry with a non-empty macaddress. This stops
                    // polling whatever budget is left.
                    if (nonEmptyList.isNullOrEmpty().not()) {
                        stopTimer()
                        CMAAnalytics.logAction(tag, "getCPEInfo-install-success")
                        screenState = ScreenState.SUCCESS
                    } else {
                        CMAAnalytics.logAction(tag, "getCPEInfo-install-failure")
                        // A failure only ends the search when the budget is exactly zero. Any
                        // other value leaves the state at LOADING so later ticks can try again.
                        if (remainingMillis.toInt() == 0) {
                            CMAAnalytics.logAction(tag, "getCPEInfo-install-failure-time-exhaust")
                            screenState = ScreenState.FAILED
                            if (retried) {
                                CMAAnalytics.logAction(tag,"getCPEInfo-install-failure-time-exhaust-second-fail")
                                eventChannel.send(
                                    UiEvent.NavigateTo(
                                        NavRoute.LookingServiceStreamScreenToContactSupportScreenGlobal.route + "/" +
                                                DeviceScreens.VIDEO_LOOKING_FOR_SCREEN_SECOND_FAIL + "/OPTAPP_SIEQ_STREAM"
                                    )
                                )

                            } else {
                                CMAAnalytics.logAction(tag,"getCPEInfo-install-failure-time-exhaust-first-fail")
                                eventChannel.send(
                                    UiEvent.NavigateTo(NavRoute.LookingServiceStreamScreenToServiceStreamFail.route
                                    )
                                )
                            }
                        }
                    }
                }

                else -> {
                    if (remainingMillis.toInt() == 0) {
                        screenState = ScreenState.FAILED
                        if (retried) {
                            eventChannel.send(
                                UiEvent.NavigateTo(
                                    NavRoute.LookingServiceStreamScreenToContactSupportScreenGlobal.route + "/" +
                                            DeviceScreens.VIDEO_LOOKING_FOR_SCREEN_SECOND_FAIL + "/OPTAPP_SIEQ_STREAM"
                                )
                            )

                        } else {
                            eventChannel.send(
                                UiEvent.NavigateTo(
                                    NavRoute.LookingServiceStreamScreenToServiceStreamFail.route
                                )
                            )
                        }
                    }
                }

            }

        }
    }

    /**
     * Sends navigation to the TV home route without touching the timer or screen state.
     */
    fun sendStreamRequest() {
        viewModelScope.launch(Dispatchers.IO) {
            eventChannel.send(UiEvent.NavigateTo(NavRoute.LookingServiceStreamScreenToTvHomeScreen.route))
        }
    }

    /**
     * The config value is in seconds, and an empty value falls back to "3", so the budget becomes
     * 3000 ms.
     */
    fun updateLookupInterval() {
        CMAAnalytics.logAction(tag, "setLookUpInterval")
        remainingMillis = TimeUnit.SECONDS.toMillis(
            ConfigState.getConfigItemByKey("streamstb_lookup_interval_seconds")
                .ifEmpty { "3" }
                .toLong()
        )
    }

    fun loadSerialNumbers() {
        CMAAnalytics.logAction(tag, "setSerialNumberList")
        // The list is cleared right away but refilled asynchronously, and the timer is started
        // only after the refill.
        serialNumbers.clear()
        viewModelScope.launch(Dispatchers.Default) {
            val rawList = wifiUseCase.fetchRouterByDeviceType("Stream") as List<RouterDetail?>?
            rawList?.filterNotNull()
                ?.filter { it.deviceMac?.isEmpty() == true }
                ?.forEach { serialNumbers.add(it.deviceSerial) }
            startTimer()

        }

    }
}
