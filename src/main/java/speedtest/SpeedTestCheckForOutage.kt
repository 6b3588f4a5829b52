/*
 * Shows a looping outage animation, with no buttons, while the view model fetches operation
 * status, and turns the view model's outage events into navigation routes handed to onValue. A
 * disposable effect keyed on the lifecycle owner clears the difficulties flag on entry and, on
 * exit, logs and tells the view model the screen is gone. Two launched effects with constant keys
 * start once when the screen enters composition: one logs the screen and starts the fetch, and the
 * other collects events for as long as the screen stays.
 */
package speedtest

import com.zentano.cma.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.util.CMAAnalytics
import app.navigation.NavRoute.MoreWifiOptionsToSpeedTestScreen as MoreWifiOptions2SpeedTest
import app.navigation.NavRoute.SpeedTestCheckForOutageToSpeedTestOutageFound as SpeedTestCheckForOutage2SpeedTestCheckForOutage2
import app.navigation.NavRoute.TroubleShootOutageScreenToTroubleShootDifficultiesScreen as TroubleshootOutageScreen2TroubleshootDifficutiesScreen
import troubleshoot.TroubleshootEvent
import troubleshoot.TroubleshootFlags
import troubleshoot.TroubleShootTemplate
import app.wifi.extender.ConnectionState

@Composable
fun SpeedTestCheckForOutage(
    onValue: (value: String) -> Unit = {},
    viewModel: OutageViewModel = hiltViewModel(),
) {
    val navigationController = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val lifecycleOwner = LocalLifecycleOwner.current
    // Held as state so the close branch reads the wifi status that is current when the event
    // arrives.
    val connectionState = viewModel.wifiStatus.collectAsState()

    // Runs on every recomposition, not once, because it sits outside any effect.
    HomeAnimateState.isFromMoreOption = false
    DisposableEffect(lifecycleOwner) {
        TroubleshootFlags.isClickDiff = false
        onDispose {
            CMAAnalytics.logEvent("speed_test_check_for_outage", "onDispose")
            viewModel.onScreenDisposed(lifecycleOwner)
        }
    }


    LaunchedEffect(0) {
        CMAAnalytics.logScreen("speedtest_checkforoutage")
        viewModel.fetchOperationStatus()
    }
    LaunchedEffect(true) {
        viewModel.outageEvents.collect {
            when (it) {
                is TroubleshootEvent.CloseEvent -> {
                    // For an outage the route carries the online flag, so being online gives the
                    // outage found route plus "/true"; without an outage the route gets
                    // "/false/chatintent" appended instead.
                    if (viewModel.isOutage) {
                        if (connectionState.value is ConnectionState.Online) {
                            onValue(SpeedTestCheckForOutage2SpeedTestCheckForOutage2.route + "/" + true)
                        } else {
                            onValue(SpeedTestCheckForOutage2SpeedTestCheckForOutage2.route + "/" + false)
                        }
                    } else {
                        onValue(MoreWifiOptions2SpeedTest.route + "/" + false + "/" + "chatintent")
                    }
                }
                is TroubleshootEvent.OpenSettingsEvent -> {
                    // Set before navigating; the disposable effect resets it to false the next
                    // time it starts.
                    TroubleshootFlags.isClickDiff = true
                    onValue(TroubleshootOutageScreen2TroubleshootDifficutiesScreen.route)
                }
            }


        }
    }
    // The looping outage animation is the progress; no buttons while the check runs.
    TroubleShootTemplate(
        useLottie = true,
        lottieRes = R.raw.troubleshoot_outage_animation,
        lottieIterations = Int.MAX_VALUE,
        title = "",
        subtitle = stringResource(R.string.speed_test_checking_outage_title),
        showTopAction = false,
        showBack = false,
        onBackClick = { navigationController?.onBackPressed() },
        secondaryButtonText = "",
        showFooterButton = false,
        primaryButtonText = "",
    )
}
