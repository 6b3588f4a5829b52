/*
 * Shows the extender get-started step: on entry it records an ExtenderSetup troubleshooting entry
 * and binds the view model's start, stop and device collection to the lifecycle owner. After 200
 * ms it reveals the template, derives the analytics extender type and screen name from the stored
 * Wi-Fi type and 6E flag, and logs both. Each button logs under the current screen name, then
 * navigates forward, to cancel, or back.
 */
package xtend

import com.zentano.cma.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.extender.ExtenderUseCase.WifiType
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.ConnectionStatus
import app.restart2.DeviceInfo
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay

object XtendStartedScreen {
    @Composable
    fun Render(
        onNavigate: (String) -> Unit = {},
        viewModel: ExtendViewModel = viewModel(),
        sharedViewModel: TroubleShootSharedViewModel,
    ) {
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current

        // This sits outside any effect, so the counter is reset again every time this function
        // recomposes, not only on entry.
        AppState.proactiveTooCloseAttempt = 0

        // This runs only when the screen enters composition, so the ExtenderSetup entry is added
        // once per entry.
        remember { sharedViewModel.addTroubleShootData(DeviceInfo(connectionStatus = ConnectionStatus.ExtenderSetup)) }
        // Kept in state so the dispose log and the button handlers see the name chosen in the
        // LaunchedEffect, and it starts with the WIFI5 name.
        var screenName by remember { mutableStateOf("extender5_get_extender_up_and_running") }
        // A plain local that goes back to extender5 on every recomposition; only the
        // LaunchedEffect's own assignments reach the user-property log.
        var extenderType = "extender5"

        // Keyed on the lifecycle owner, so if the owner changes, the old one gets onStop and the
        // new one gets onStart.
        DisposableEffect(lifecycleOwner) {
            viewModel.onStart(lifecycleOwner)
            viewModel.updateSmartWifiType()
            viewModel.collectDeviceChanges()
            onDispose {
                CMAAnalytics.logEvent(screenName, "OnDispose")
                viewModel.onStop(lifecycleOwner)
            }
        }

        val extendImage by remember { viewModel.extendImage }
        var showDialog by remember { mutableStateOf(false) }

        // A constant key runs this once per entry into composition, and the template stays hidden
        // until the 200 ms delay ends.
        LaunchedEffect(key1 = true) {
            delay(200)
            showDialog = true

            // Any other Wi-Fi type keeps the WIFI5 defaults; for example, WIFI6 with is6EDevice
            // true ends with the extender6e type and screen name.
            if (AppState.smartWIFIType == WifiType.WIFI5) {
                extenderType = "extender5"
                screenName = "extender5_get_extender_up_and_running"
            } else if (AppState.smartWIFIType == WifiType.WIFI6) {
                extenderType = "extender6"
                screenName = "extender6_get_extender_up_and_running"
                if (viewModel.is6EDevice) {
                    extenderType = "extender6e"
                    screenName = "extender6e_get_extender_up_and_running"
                }
            }

            CMAAnalytics.logUserProperty("extender_type",extenderType)

            CMAAnalytics.logScreen(screenName)
        }

        if (showDialog) {
            // Only 6E devices get the 6E bullets, so WIFI5 and WIFI6 devices both show the Wi-Fi 6
            // bullets.
            val subTitle =
                if (viewModel.is6EDevice) {
                    stringResource(R.string.wifi6e_get_started_extender_bullets)
                } else {
                    stringResource(R.string.wifi6_get_started_extender_bullets)
                }
            XtendTemplate(
                topImage = extendImage,
                contentText = subTitle,
                actionText1 =stringResource(R.string.common_continue),
                showCancel = true,
                showBack = true,
                onAction1Click = {
                    CMAAnalytics.logAction(screenName, "onclick-let's go")
                    onNavigate(NavRoute.InstallXtendScreenToTakeOutXtendScreen.route)
                },
                onCancelClick = {
                    CMAAnalytics.logAction(screenName, "onclick-Cancel")
                    onNavigate(NavRoute.InstallXtendScreenToCancelXtendScreen.route)
                },
                onBackClick = {
                    CMAAnalytics.logAction(screenName, "onclick-BackPressed")
                    backDispatcher?.onBackPressed()
                },
            )
        }
    }
}
