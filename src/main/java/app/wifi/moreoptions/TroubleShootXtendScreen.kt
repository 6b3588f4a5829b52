/*
 * Drives the extender troubleshooting step. While the screen is in composition, it starts the
 * ExtendViewModel against the current lifecycle owner, gives it the shared ViewModel's
 * troubleshooting data, and asks it to refresh for the troubleshoot-extender screen; it stops the
 * ViewModel when the screen leaves. The template's image and text come from the ExtendViewModel's
 * screen state. Each button logs analytics and then picks a route from the connection status, the
 * Wi-Fi type, or whether the extender is in the home.
 */
package app.wifi.moreoptions

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.extender.ExtenderUseCase
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.ConnectionStatus
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import app.logging.Logger
import xtend.ExtendViewModel
import xtend.XtendTemplate

object TroubleShootXtendScreen {
    @Composable
    fun Render(
        routeArgument: String = "",
        onNavigate: (String) -> Unit = {},
        extendViewModel: ExtendViewModel = viewModel(),
        sharedViewModel: TroubleShootSharedViewModel
    ) {
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val localLifeCycleOwner = LocalLifecycleOwner.current

        // Keyed on the lifecycle owner. If the owner changes, onDispose stops the old one before
        // setup runs again with the new one, so each onStart is paired with an onStop. The
        // troubleshoot data and mode are set before the refresh is requested.
        DisposableEffect(localLifeCycleOwner) {
            extendViewModel.onStart(localLifeCycleOwner)
            extendViewModel.collectDeviceChanges()
            sharedViewModel.troubleShootData?.let { extendViewModel.setTroubleShootData(it) }
            extendViewModel.setTroubleshootMode(sharedViewModel.isExtenderMoreThanOne())
            extendViewModel.refreshXtendScreen(ExtendViewModel.XtendScreenType.TROUBLESHOOT_EXTENDER)
            onDispose {
                CMAAnalytics.logEvent("troubleshoot_xtend_screen", "OnDispose")
                extendViewModel.onStop(localLifeCycleOwner)
            }
        }

        XtendTemplate(
            showTopImage = true,
            topImage = extendViewModel.screenState.dynamicImage,
            header = stringResource(extendViewModel.screenState.header),
            actionText1 = stringResource(extendViewModel.screenState.actionText1),
            onCancelClick = {
                CMAAnalytics.logAction("troubleshoot_xtend_screen", "onclick- Cancel")
                val connectionStatus = sharedViewModel.troubleShootData?.connectionStatus
                if (connectionStatus != ConnectionStatus.Unknown) {
                    // A null troubleShootData gives a null status, which is not Unknown, so that
                    // case also takes this branch and uses the URL built by the ExtendViewModel.
                    onNavigate(extendViewModel.buildScreenUrl())
                } else {
                    onNavigate(NavRoute.XtendHalfwayScreenToCancelXtendScreen.route)
                }
            },
            showCancel = true,
            showBack = true,
            onBackClick = {
                CMAAnalytics.logAction("troubleshoot_xtend_screen", "onclick- BackAction")
                backDispatcher?.onBackPressed()
            },
            onAction1Click = {
                CMAAnalytics.logAction("troubleshoot_xtend_screen", "onclick- Lets do it")
                CMAAnalytics.logEvent(
                    "troubleshoot_xtend_screen", "smartWIFIType = " + extendViewModel.wifiType
                )
                Logger.tag("TroubleShoot").log(
                    "smartWIFIType = %s", extendViewModel.wifiType
                )
                if (extendViewModel.wifiType == ExtenderUseCase.WifiType.WIFI5) {
                    // routeArgument becomes the last path segment. With the default empty string,
                    // the route ends in a slash.
                    onNavigate("${NavRoute.XtendHalfwayScreenToYourSmartWifiBest.route}/${routeArgument}")
                } else {
                    // For Wi-Fi types other than WIFI5, the choice depends on the global AppState
                    // flag rather than on anything held by either ViewModel.
                    if (AppState.extendIsInHome) {
                        onNavigate("${NavRoute.XtendHalfwayScreenToProactiveGoodSpot.route}/${routeArgument}")
                    } else {
                        onNavigate(NavRoute.XtendHalfwayScreenToPhoneNotConnectedToHomeWifiNetwork.route)
                    }
                }
            }
        )
    }
}
