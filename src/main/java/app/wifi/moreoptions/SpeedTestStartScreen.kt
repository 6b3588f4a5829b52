/*
 * Shows the speed test introduction page through a shared template and logs a screen view when it
 * enters composition. The primary action asks the SpeedTestViewModel whether an internet outage
 * was found, then routes either to the outage check or straight to the speed test. The secondary
 * action opens the maybe-later tip sheet, and close goes back through the back dispatcher.
 */
package app.wifi.moreoptions

import com.zentano.cma.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.navigation.NavRoute
import app.ui.template.OptimumTemplateOne
import com.zentano.cma.core.util.CMAAnalytics

@Composable
fun SpeedTestStartScreen(
    onNavigate: (String) -> Unit = {},
    speedTestViewModel: SpeedTestViewModel = viewModel()
) {
    // Keyed on a constant, so the log runs once per entry into composition and not on each
    // recomposition.
    LaunchedEffect(true) {
        CMAAnalytics.logScreen("ts_speedtest_details")
    }
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        OptimumTemplateOne(
            iconResId = R.drawable.outages,
            title = stringResource(R.string.lbl_speed_test),
            subtitle = stringResource(R.string.lbl_speed_test_description_one),
            subtitleHeading1 = stringResource(R.string.lbl_speed_test_description_two),
            subtitleBody = stringResource(R.string.msg_bullet_one),
            subtitle1 = stringResource(R.string.lbl_speed_test_description_three),
            optionalSubtitle1 = stringResource(R.string.start_speed_test),
            primaryLabel = stringResource(R.string.no_thanks),
            primaryAction = {
                navigateAfterOutageCheck(speedTestViewModel, onNavigate)
            },
            closeAction = { backDispatcher?.onBackPressed() },
            secondaryAction = { onNavigate(NavRoute.MaybeLaterScreenToInternetSpeedTipSheet.route) }
        )

}

private fun navigateAfterOutageCheck(
    speedTestViewModel: SpeedTestViewModel,
    onNavigate: (String) -> Unit
) {
    // This value is read when the button is clicked and is not observed. If the ViewModel's outage
    // query has not finished yet, the value is still its initial false, so the user goes to the
    // speed test.
    val isOutageFound = speedTestViewModel.outageStatus.value
    if (isOutageFound) {
        onNavigate(NavRoute.MoreWifiOptionsToSpeedTestCheckForOutage.route)
    } else {
        onNavigate(NavRoute.MoreWifiOptionsToSpeedTestScreen.route + "/false/chatintent")
    }
}
