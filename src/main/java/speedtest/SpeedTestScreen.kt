package speedtest

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import app.navigation.NavRoute
import app.review.AppReviewHelper
import app.ui.UiEvent
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_mywifi.data.model.UserDeviceType
import kotlinx.coroutines.delay

private suspend fun collectStatusJob(viewModel: SpeedTestViewModel, activity: MainActivity) {
    viewModel.restartFlow.collect {
        when (it) {
            is UiEvent.Logout -> {
                AppReviewHelper.requestReview(activity)
            }

            else -> {}
        }
    }
}

private suspend fun collectSpeedTestJob(
    viewModel: SpeedTestViewModel,
    showSpeedTestFailureDialog: MutableState<Boolean>
) {
    viewModel.speedFlow.collect {
        when (it) {
            is SpeedTestResult.SpeedTestSuccess -> {
                showSpeedTestFailureDialog.value = false
            }

            is SpeedTestResult.SpeedTestFailure -> {
                if (!AppState.isFromMoreOptions)
                    CMAAnalytics.logScreen("ts_health_check_failed")
                else
                    CMAAnalytics.logScreen("speedtest_failed")

                showSpeedTestFailureDialog.value = true
            }
        }
    }
}

private suspend fun logSpeedCheckingJob() {
    CMAAnalytics.logScreen("speedtest_checking_download_speed")
}

private suspend fun logDualSpeedsJob() {
    CMAAnalytics.logScreen("checking_dual_speeds")
}

private suspend fun delayedFailureJob(showFailureDetails: MutableState<Boolean>) {
    delay(2000)
    showFailureDetails.value = true
}

private suspend fun downloadResultJob(
    viewModel: SpeedTestViewModel,
    downloadSpeedWeight: MutableState<Any>,
    uploadSpeedWeight: MutableState<Any>,
    downloadResultMessage: MutableState<Any>,
    isFromResetGateway: Boolean
) {
    // Acts only when a download percentage exists and upload results are unusable;
    // dualSpeedResultJob covers the opposite case, so at most one of the two sets a message.
    viewModel.speedTestResponse.downloadPercentage?.toDouble()?.let { downloadPercentage ->
        if (viewModel.deviceModel.uploadSpeedSupported == false || viewModel.speedTestResponse.uploadSpeedyAvg == null) {
            downloadSpeedWeight.value = 25.dp
            uploadSpeedWeight.value = 35.dp
            // A zero or negative percentage sets no message and logs nothing, so any earlier
            // message stays.
            if (downloadPercentage > 0) {
                // The threshold is 80: 79.9 gives the below-plan message, while 80 or more gives
                // the success message and marks the first run.
                downloadResultMessage.value = if (downloadPercentage < 80) {
                    if (isFromResetGateway) "speedtest_reset_gateway_didn't_improve_speed" else "speedtest_result_speed_<80%_plan_speed"
                } else {
                    if (isFromResetGateway) {
                        viewModel.setFirstRun(true)
                        "speedtest_reset_gateway_worked"
                    } else {
                        viewModel.setFirstRun(true)
                        "speedtest_result_expected_speed"
                    }
                }
                // The value was just assigned a String above, so this cast holds.
                CMAAnalytics.logScreen(downloadResultMessage.value as String)
            }
        }
    }
}

private suspend fun dualSpeedResultJob(
    viewModel: SpeedTestViewModel,
    overallResultMessage: MutableState<Any>
) {
    viewModel.speedTestResponse.downloadPercentage?.toDouble()?.let { downloadPercentage ->
        viewModel.speedTestResponse.uploadPercentage?.toDouble()?.let { uploadPercentage ->
            if (viewModel.deviceModel.uploadSpeedSupported == true && viewModel.speedTestResponse.uploadSpeedyAvg != null) {
                // Below-plan only when both speeds are under 80; download 70 with upload 90 still
                // counts as plan speed.
                overallResultMessage.value =
                    if ((downloadPercentage < 80) && (uploadPercentage < 80)) "speedtest_dual_speed_<80%plan_speed"
                    else {
                        viewModel.setFirstRun(true)
                        "speedtest_dual_speed_plan_speed"
                    }
                CMAAnalytics.logScreen(overallResultMessage.value as String)
            }
        }
    }
}

private suspend fun resetGatewayJob(
    viewModel: SpeedTestViewModel,
    isLoading: MutableState<Boolean>,
    showDownloadProgress: MutableState<Boolean>,
    isFromResetGateway: Boolean,
    showResults: MutableState<Boolean>,
    onRouteAction: (String) -> Unit,
    dID: String
) {
    // Does nothing unless the view model is loading; otherwise waits 3 seconds before showing
    // progress.
    if (viewModel.isLoading)
        delay(3000)
    else
        return

    isLoading.value = true
    showDownloadProgress.value = true
    if (!isFromResetGateway) {
        showResults.value = true
    } else {
        // After a gateway reset, results appear 1 second later and navigation follows 1 second
        // after that.
        delay(1000)
        showResults.value = true
        delay(1000)
    }

    // The dead zone check runs only with device management support and no dead zone API error;
    // BYOM devices otherwise go straight to success.
    if (WiFiUtils().isDeviceManagementSupported() && !AppState.deadZoneApiError) {
        onRouteAction(NavRoute.WifiHealthCheckScreenToCheckDeadZoneScreen.route + "/$dID")
    } else {
        if (AppState.userDeviceType != UserDeviceType.BYOM)
            onRouteAction(
                NavRoute.CheckDeadZoneScreenToDeviceConnectionQualityScreen.route + "/$dID"
            )
        else
            onRouteAction(NavRoute.DeviceConnectionQualityScreenToHealthCheckSuccess.route + "/$dID")
    }
}

private suspend fun redirectAfterDelayJob(
    redirectScreen: MutableState<Boolean>,
    onRouteAction: (String) -> Unit,
    dID: String
) {
    // The flag is read once at start and not rechecked after the delay.
    if (!redirectScreen.value) return
    delay(1000)

    if (WiFiUtils().isDeviceManagementSupported() && !AppState.deadZoneApiError) {
        onRouteAction(NavRoute.WifiHealthCheckScreenToCheckDeadZoneScreen.route + "/$dID")
    } else {
        if (AppState.userDeviceType != UserDeviceType.BYOM)
            onRouteAction(
                NavRoute.CheckDeadZoneScreenToDeviceConnectionQualityScreen.route + "/$dID"
            )
        else
            onRouteAction(NavRoute.DeviceConnectionQualityScreenToHealthCheckSuccess.route + "/$dID")
    }
}

private suspend fun toggleAfterDelayJob(
    resultOverall: Boolean,
    showOverallResults: MutableState<Boolean>
) {
    // The 200 ms pause applies only when resultOverall is true.
    if (resultOverall) delay(200)
    showOverallResults.value = true
}
