/*
 * Renders the step that asks the user to press the WPS button on the extender, built on
 * XtendTemplate with values read from ExtendViewModel. On first composition it picks an analytics
 * screen name from the Wi-Fi type and logs it. It then keeps collecting the view model's
 * navigation flow and forwards each NavigateTo route after a one-second pause. Each click handler
 * logs an action under that screen name, then navigates, dispatches back, or only logs.
 */
package xtend

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.extender.ExtenderUseCase
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.ConnectionStatus
import app.ui.UiEvent
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay
import app.logging.Logger

internal object WPSButtonOnTheXtendScreen {

    /**
     * The default view model is scoped to the hosting MainActivity, so callers using that same
     * owner get the same instance. If LocalContext is not a MainActivity, the cast in the default
     * argument throws ClassCastException.
     */
    @Composable
    fun Render(
        mac: String = "",
        onNavigate: (String) -> Unit = {},
        viewModel: ExtendViewModel = hiltViewModel(LocalContext.current as MainActivity),
        sharedViewModel: TroubleShootSharedViewModel
    ) {
        // Starts as the Wi-Fi 5 name and keeps it when AppState.smartWIFIType is neither WIFI5 nor
        // WIFI6, in which case no screen view is logged. It is held as state, so the dispose
        // callback reads the latest value.
        var screenName by remember { mutableStateOf("extender5_press_wps_button") }

        // Back Handler
        val backDispatcher: OnBackPressedDispatcher? =
            LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current
        val isLoading = remember { mutableStateOf(false) }

        // Keyed on a constant, so it runs once while Render stays in composition. Because collect
        // does not return by itself, this coroutine lives until Render leaves composition and is
        // cancelled.
        LaunchedEffect(true) {
            if (AppState.smartWIFIType == ExtenderUseCase.WifiType.WIFI5) {
                screenName = "extender5_press_wps_button"
                CMAAnalytics.logScreen("extender5_press_wps_button")
            } else if (AppState.smartWIFIType == ExtenderUseCase.WifiType.WIFI6) {
                // WIFI6 splits on is6EDevice: true gives the 6E name and false the plain Wi-Fi 6
                // name.
                screenName = if (viewModel.is6EDevice)
                    "extender6e_press_wps_button"
                else
                    "extender6_press_wps_button"
                CMAAnalytics.logScreen(screenName)
            }
            // Collect navigation events
            viewModel.navigationFlow.collect { navEvent ->
                if (navEvent is UiEvent.NavigateTo) {
                    setBooleanState(isLoading, false)
                    // The wait runs inside the collector, so a later navigation event is not
                    // handled until the previous route has been forwarded.
                    delay(1000)
                    onNavigate(navEvent.route)
                }
            }
        }

        // Keyed on lifecycleOwner, so the refresh runs on entry and again whenever the owner
        // changes, after the previous onDispose has run.
        DisposableEffect(lifecycleOwner) {
            viewModel.refreshXtendScreen(ExtendViewModel.XtendScreenType.WPS_BUTTON_ON_XTEND)
            onDispose {
                CMAAnalytics.logEvent(screenName, "OnDispose")
                viewModel.onPause(lifecycleOwner)
            }
        }
        XtendTemplate(
            showTopImage = true,
            topImage = viewModel.screenState.dynamicImage,
            header = stringResource(viewModel.screenState.header),
            actionText1 = stringResource(viewModel.screenState.actionText1),
            onAction1Click = { onClickLetsDoIt(screenName, viewModel, onNavigate, mac) },
            showCancel = true,
            onCancelClick = { onClickCancel(screenName, sharedViewModel, onNavigate, viewModel) },
            headerMaxLines = when (viewModel.wifiType) {
                // Chosen from viewModel.wifiType rather than AppState. WIFI5 gives 3, a 6E device
                // on WIFI6 gives 2, other WIFI6 devices give 1, and any other type gives 0.
                ExtenderUseCase.WifiType.WIFI5 -> 3
                ExtenderUseCase.WifiType.WIFI6 -> {
                    if (viewModel.is6EDevice) 2
                    else 1
                }
                else -> 0
            },
            onBackClick = { onClickBack(screenName, backDispatcher) },
        )
    }

    private fun onClickBack(screenName: String, backDispatcher: OnBackPressedDispatcher?) {
        CMAAnalytics.logAction(screenName, "onclick-BackAction")
        // With no dispatcher owner in composition the call is skipped, so only the action is
        // logged.
        backDispatcher?.onBackPressed()
    }

    private fun onClickCancel(
        screenName: String,
        sharedViewModel: TroubleShootSharedViewModel,
        onNavigate: (String) -> Unit,
        viewModel: ExtendViewModel
    ) {
        CMAAnalytics.logAction(screenName, "onclick-Cancel")
        // A null troubleShootData makes the left side null, which is not Unknown, so that case
        // also takes the buildScreenUrl route. Only an explicit Unknown status goes to the cancel
        // screen.
        if (sharedViewModel.troubleShootData?.connectionStatus != ConnectionStatus.Unknown) {
            onNavigate(viewModel.buildScreenUrl())
        } else {
            onNavigate(NavRoute.WpsScreenToCancelXtendScreen.route)
        }
    }

    private fun onClickLetsDoIt(screenName: String, viewModel: ExtendViewModel, onNavigate: (String) -> Unit, mac: String) {
        CMAAnalytics.logAction(screenName, "onclick-let's do it")
        if (viewModel.wpsEnabled) {
            // The mac is appended as a path segment; with the default empty mac the route ends in
            // a bare slash.
            onNavigate(NavRoute.WpsXtendScreenToWaitForParingToCompleteScreen.route + "/" + mac)
        } else {
            // When WPS is not enabled, the click only logs and no navigation happens.
            Logger.log("Error!", "")
        }
    }

    private fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}
