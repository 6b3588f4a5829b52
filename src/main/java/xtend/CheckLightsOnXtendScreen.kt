/*
 * Shows the "check the lights on the extender" step as a Compose screen and routes the user onward
 * based on which button they press. On entry it copies the shared troubleshoot data into the
 * ExtendViewModel and asks that view model to build this screen type. It logs the screen view, and
 * when the effect is disposed it calls onPause. The template draws its images and texts from
 * viewModel.screenState. Each button goes to a private handler that logs an action and passes one
 * route string to navController. The handlers choose between troubleshoot routes and install
 * routes by the shared connection status.
 */
package xtend

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.extender.ExtenderUseCase
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.ConnectionStatus
import app.restart2.DeviceInfo
import app.restart2.ScreenRoute
import app.ui.DeviceScreens
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import app.logging.Logger

object CheckLightsOnXtendScreen {
    @Composable
    fun Render(
        navGraphRoute: String = "",
        navController: (String) -> Unit = {},
        viewModel: ExtendViewModel = hiltViewModel(),
        sharedViewModel: TroubleShootSharedViewModel
    ) {
        // This is null when no dispatcher owner is provided, and a back tap then only logs the
        // action.
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current
        // The constant key makes this run once when the screen enters composition, not on each
        // recomposition.
        LaunchedEffect(true) { logScreen(viewModel.analyticsScreenKey) }
        // Keyed on lifecycleOwner, so the setup below and its onDispose run again only if the
        // owner changes.
        DisposableEffect(lifecycleOwner) {
            val troubleShootData = sharedViewModel.troubleShootData
            // Null data and an explicit Unknown status both take the else branch, so the view
            // model always receives a non-null DeviceInfo.
            if(troubleShootData != null && troubleShootData.connectionStatus != ConnectionStatus.Unknown){
                viewModel.setTroubleShootData(troubleShootData)
            }else{
                viewModel.setTroubleShootData(DeviceInfo(connectionStatus = ConnectionStatus.Unknown))
            }
            // This runs after the troubleshoot data is set, so the refresh sees the data for this
            // entry.
            viewModel.refreshXtendScreen(ExtendViewModel.XtendScreenType.CHECK_LIGHTS_ON_XTEND)
            onDispose {
                CMAAnalytics.logEvent(viewModel.analyticsScreenKey, "OnDispose")
                viewModel.onPause(owner = lifecycleOwner)
            }
        }
        // Logs the screen view for the current Smart WiFi type
        LaunchedEffect(true) {
            // Wi-Fi types other than WIFI5 and WIFI6 log no screen name here.
            when(AppState.smartWIFIType){
                ExtenderUseCase.WifiType.WIFI5 -> CMAAnalytics.logScreen("extender5_check_lights_on_extender")
                ExtenderUseCase.WifiType.WIFI6 -> {
                    if(viewModel.is6EDevice)
                        CMAAnalytics.logScreen("extender6e_check_lights_on_extender")
                    else
                        CMAAnalytics.logScreen("extender6_check_lights_on_extender")
                }
                else -> {}
            }
        }
        XtendTemplate(
            showTopImage = true,
            topImage = viewModel.screenState.dynamicImage,
            secondImage = viewModel.screenState.dynamicImage1,
            header = stringResource(viewModel.screenState.header),
            isSecondImageAnimation = viewModel.screenState.isAnimation1,
            actionText1 = stringResource(viewModel.screenState.actionText1),
            onAction1Click = { onLetsDoItClicked(viewModel, sharedViewModel, navController, navGraphRoute) },
            actionText2 = stringResource(viewModel.screenState.actionText2),
            showAction2 = true,
            onAction2Click = { onSeeLightsTwoSecondsClicked(viewModel, sharedViewModel, navController, navGraphRoute) },
            onCancelClick = {
                onCancelClicked(
                    viewModel,
                    sharedViewModel,
                    navController
                )
            },
            showBack = true,
            onBackClick = { onBackPressed(viewModel, backDispatcher) },
            isLoading = false)
    }
    private fun onCancelClicked(viewModel: ExtendViewModel, troubleShootSharedViewModel: TroubleShootSharedViewModel, navController: (String) -> Unit)  {
        CMAAnalytics.logAction(viewModel.analyticsScreenKey, "onclick-Cancel")
        val troubleShootViewModel = troubleShootSharedViewModel.troubleShootData
        // A null troubleShootData makes this comparison true, so only an explicit Unknown status
        // leads to the cancel screen. Any other status, or missing data, goes home.
        if(troubleShootViewModel?.connectionStatus != ConnectionStatus.Unknown)
            navController(ScreenRoute.HOME_SCREEN)
        else
            navController(NavRoute.CheckLightsOnXtendScreenToCancelXtendScreen.route)
    }
    private fun onBackPressed(viewModel: ExtendViewModel, backDispatcher: OnBackPressedDispatcher?) {
        CMAAnalytics.logAction(viewModel.analyticsScreenKey, "onclick-BackPress")
        backDispatcher?.onBackPressed()
    }
    private fun onLetsDoItClicked(viewModel: ExtendViewModel, troubleShootSharedViewModel: TroubleShootSharedViewModel, navController: (String) -> Unit, navGraphRoute: String) {
        CMAAnalytics.logAction(viewModel.analyticsScreenKey, "onclick-Lets do it")
        val troubleShootViewModel = troubleShootSharedViewModel.troubleShootData
        // Both paths build the route by appending "/" plus navGraphRoute. For example, with
        // navGraphRoute "setup" the result is the route followed by "/setup".
        if(troubleShootViewModel?.connectionStatus != ConnectionStatus.Unknown) {
            navController(NavRoute.CheckLightsOnXtendScreenToNowLetsPairTheXtendScreen.route + "/" + navGraphRoute)
        } else {
            navController(NavRoute.CheckLightsOnXtendScreenToNowLetsPairTheXtendScreen.route + "/" + navGraphRoute)
        }
    }
    private fun onSeeLightsTwoSecondsClicked(viewModel: ExtendViewModel, troubleShootSharedViewModel: TroubleShootSharedViewModel, navController: (String) -> Unit, navGraphRoute: String) {
        CMAAnalytics.logAction(viewModel.analyticsScreenKey, "onclick-I pressed it for 2 seconds")
        // The flag is kept in global AppState, so it outlives this screen. The first tap sets it
        // and opens a Wi-Fi-specific screen, and every later tap goes to contact support.
        if (AppState.isUnableToSeeCorrectLightPatternMultipleTime) {
            val troubleShootViewModel = troubleShootSharedViewModel.troubleShootData
            // As in onCancelClicked, missing data counts as a known status and takes the
            // troubleshoot contact-support route.
            if(troubleShootViewModel?.connectionStatus!= ConnectionStatus.Unknown) {
                Logger.log("chat 68,72,41,47 Do not see correct light pattern on Extender (second time)")
                // The route has three segments: the global support route, the restart-devices
                // screen name and navGraphRoute.
                navController(NavRoute.TroubleShootFlowToContactSupportGlobalScreen.route + "/" + DeviceScreens.RESTART_DEVICES_SCREEN + "/" + navGraphRoute)
            } else {
                navController(NavRoute.InstallExtenderToContactSupportScreenGlobal.route + "/" + DeviceScreens.INSTALL_EXTENDER + "/" + navGraphRoute)
            }
            Logger.log("Unable to see correct light pattern (2nd time and more)")
        } else {
            AppState.isUnableToSeeCorrectLightPatternMultipleTime = true
            // The branch uses viewModel.wifiType, whereas the screen-view analytics above use
            // AppState.smartWIFIType.
            when(viewModel.wifiType){
                ExtenderUseCase.WifiType.WIFI5, ExtenderUseCase.WifiType.OTHER -> navController(NavRoute.CheckLightsOnXtendScreenToWifi5Screen.route + "/" + navGraphRoute)
                ExtenderUseCase.WifiType.WIFI6 -> {
                    // A 6E device shares the Wi-Fi 5 route, so only a non-6E Wi-Fi 6 device
                    // reaches the Wi-Fi 6 screen.
                    if(viewModel.is6EDevice) {
                        navController(NavRoute.CheckLightsOnXtendScreenToWifi5Screen.route + "/" + navGraphRoute)
                    } else {
                        navController(NavRoute.CheckLightsOnXtendScreenToWifi6Screen.route + "/" + navGraphRoute)
                    }
                }
            }
        }
    }
}
