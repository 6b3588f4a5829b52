/*
 * Shows the step that asks the user to plug in the extender, using XtendTemplate. Its header,
 * image and button text come from ExtendViewModel's screen state after a refresh for
 * PLUG_IN_YOUR_XTEND. An analytics screen name is kept in composition state and set once from the
 * Wi-Fi type. The dispose event and every click handler read that name later. Cancel and "Let's do
 * it" choose their routes from the shared troubleshoot connection status, while Back goes to the
 * activity's back dispatcher.
 */
package xtend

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
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.ConnectionStatus
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import app.extender.ExtenderUseCase.WifiType
import xtend.ExtendViewModel.XtendScreenType

object PlugInYourXtendScreen {
    @Composable
    fun Render(
        macAddress: String = "",
        onNavigate: (String) -> Unit = { _: String -> },
        extendViewModel: ExtendViewModel = viewModel(),
        sharedViewModel: TroubleShootSharedViewModel
    ) {

        // This is null when no OnBackPressedDispatcherOwner is provided, and then onBackClick only
        // logs.
        val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifeCycleOwner = LocalLifecycleOwner.current
        // Analytics screen name, refined once the Wi-Fi type is known
        var screenName by remember { mutableStateOf("extender5_plug_in_extender") }
        // This effect is keyed on the lifecycle owner, so the view model is refreshed on entry and
        // onStop runs whenever the effect leaves. onDispose reads screenName at dispose time, so
        // it logs the name chosen below rather than the initial one.
        DisposableEffect(lifeCycleOwner) {
            extendViewModel.refreshXtendScreen(XtendScreenType.PLUG_IN_YOUR_XTEND)
            onDispose {
                CMAAnalytics.logEvent(screenName, "OnDispose")
                extendViewModel.onStop(lifeCycleOwner)
            }
        }

        // This runs once when the screen enters composition. WIFI5 keeps the default name, and
        // WIFI6 picks the 6E or plain 6 name from is6EDevice. Any other type logs no screen view
        // and leaves the default name in place.
        LaunchedEffect(true) {
           when(AppState.smartWIFIType){
            WifiType.WIFI5  -> {
                screenName = "extender5_plug_in_extender"
                CMAAnalytics.logScreen(screenName)
            }
            WifiType.WIFI6  -> {
                screenName = if(extendViewModel.is6EDevice)
                    "extender6e_plug_in_extender"
                else
                    "extender6_plug_in_extender"
                CMAAnalytics.logScreen(screenName)

            }
            else -> {}
        } }

        XtendTemplate(
            showTopImage = true,
            topImage = extendViewModel.screenState.dynamicImage,
            header = stringResource(extendViewModel.screenState.header),
            headerMaxLines =
            when (extendViewModel.wifiType) {
                // The line limit follows the view model's own wifiType, not
                // AppState.smartWIFIType: WIFI5 and 6E give 2, plain WIFI6 gives 1, and any other
                // type gives 0.
                WifiType.WIFI5 -> {
                    2
                }

                WifiType.WIFI6 -> {
                    if (extendViewModel.is6EDevice)
                        2 // 6E devices use the same paragraph count as WIFI5
                    else
                        1
                }

                else -> 0
            },
            showCancel = true,
            onCancelClick = {
                onCancelClick(screenName, sharedViewModel, onNavigate,extendViewModel)
            },
            showBack = true,
            onBackClick = {
                onBackClick(screenName, dispatcher)
            },
            actionText1 = stringResource(extendViewModel.screenState.actionText1),
            onAction1Click = {
                onLetsDoItClick(screenName, sharedViewModel, onNavigate, macAddress)
            },
        )

    }

    /**
     * The MAC address is added as a path segment, as in route + "/" + mac. Null troubleShootData
     * makes null != Unknown true, so a missing status takes the wait-for-pairing route just as a
     * known one does. Only an explicit Unknown leads to the check-lights screen.
     */
    private fun onLetsDoItClick(
        screenName: String,
        sharedViewModel: TroubleShootSharedViewModel,
        onNavigate: (String) -> Unit,
        macAddress: String
    ) {
        CMAAnalytics.logAction(screenName, "onclick-Lets do it")
        if (sharedViewModel.troubleShootData?.connectionStatus != ConnectionStatus.Unknown) {
            onNavigate.invoke(
                NavRoute.WpsXtendScreenToWaitForParingToCompleteScreen.route + "/" + macAddress
            )
        } else {
            onNavigate.invoke(NavRoute.PlugInYourXtendToCheckLightsOnXtendScreen.route + "/" + macAddress)
        }
    }

    private fun onBackClick(
        screenName: String,
        dispatcher: androidx.activity.OnBackPressedDispatcher?
    ) {
        CMAAnalytics.logAction(screenName, "onclick-backAction")
        dispatcher?.onBackPressed()
    }

    /**
     * This uses the same status test as onLetsDoItClick. Null data or any status other than
     * Unknown navigates to buildScreenUrl's result, and Unknown goes to the cancel screen.
     */
    private fun onCancelClick(
        screenName: String,
        sharedViewModel: TroubleShootSharedViewModel,
        onNavigate: (String) -> Unit,
        extendViewModel: ExtendViewModel
    ) {
        CMAAnalytics.logAction(screenName, "onclick-Cancel")
        if (sharedViewModel.troubleShootData?.connectionStatus != ConnectionStatus.Unknown) {
            onNavigate.invoke(extendViewModel.buildScreenUrl())
        } else {
            onNavigate.invoke(NavRoute.PlugInYourXtendScreenToCancelXtendScreen.route)
        }
    }
}
