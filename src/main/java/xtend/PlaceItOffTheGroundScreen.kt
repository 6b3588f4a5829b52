/*
 * Renders the placement tip step of extender setup through XtendTemplate and wires cancel, back
 * and primary-action handlers, each of which logs analytics under a screen name before it
 * navigates. The screen name starts as the WIFI5 value. A launched effect replaces it once, based
 * on AppState.smartWIFIType and viewModel.is6EDevice. On entry the view model is refreshed for
 * PLACE_IT_OFF_THE_GROUND, and on leaving it is stopped. The primary action picks its next route
 * from AppState flags and appends the incoming route.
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
import app.extender.ExtenderUseCase.WifiType
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.ConnectionStatus
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import functions.StringCallback

/**
 * This screen shown for 5 and 6 device.
 */
object PlaceItOffTheGroundScreen {

    @Composable
    fun Render(
        route: String = "",
        onNavigate: StringCallback = {},
        viewModel: ExtendViewModel = viewModel(),
        sharedViewModel: TroubleShootSharedViewModel,
    ) {

        val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current
        // Held in Compose state so that handlers and onDispose, captured on earlier compositions,
        // log whichever name the LaunchedEffect chose; the default stays for WIFI5 and for any
        // type other than WIFI6.
        var screenName by remember { mutableStateOf("extender5_manual_placement_tipsheet3") }

        // Keyed on the lifecycle owner, so if the owner changes, the previous onDispose (analytics
        // plus onStop) runs before the refresh runs again.
        DisposableEffect(lifecycleOwner) {
            viewModel.refreshXtendScreen(
                ExtendViewModel.XtendScreenType.PLACE_IT_OFF_THE_GROUND
            )
            onDispose {
                CMAAnalytics.logEvent(screenName, "OnDispose")
                viewModel.onStop(lifecycleOwner)
            }
        }

        // The constant key runs this once per entry into composition. Example: with WIFI6 and
        // is6EDevice true, the name is set to the 6 value and then overwritten with the 6e value
        // before logScreen.
        LaunchedEffect(true) {

            if (AppState.smartWIFIType == WifiType.WIFI5) {
                screenName = "extender5_manual_placement_tipsheet3"
            } else if (AppState.smartWIFIType == WifiType.WIFI6) {
                screenName = "extender6_manual_placement_tipsheet3"
                if (viewModel.is6EDevice)
                    screenName = "extender6e_manual_placement_tipsheet3"
            }

            CMAAnalytics.logScreen(screenName)
        }

        val topImage = viewModel.screenState.dynamicImage
        val header = stringResource(id = viewModel.screenState.header)
        val actionText1 = stringResource(id = viewModel.screenState.actionText1)

        // Any status other than Unknown goes to the view model's built URL, and so does a null
        // troubleShootData, since null differs from Unknown; only Unknown opens the cancel screen.
        val onCancelClicked = {
            CMAAnalytics.logAction(
                screenName = screenName,
                action = "onclick-Cancel"
            )
            if (sharedViewModel.troubleShootData?.connectionStatus != ConnectionStatus.Unknown) {
                onNavigate(viewModel.buildScreenUrl())
            } else {
                onNavigate(NavRoute.PlaceItOffTheGroundScreenToCancelXtendScreen.route)
            }
        }

        val onBackClicked: () -> Unit = {

            CMAAnalytics.logAction(
                screenName = screenName,
                action = "onclick-BackAction"
            )
            onBackPressedDispatcher?.onBackPressed()
        }

        val onButtonClick = {
            CMAAnalytics.logAction(screenName, "onclick-lets do it")

            when {
                // WIFI5 always goes to the good-spot screen, whatever the proactive flags say.
                AppState.smartWIFIType == WifiType.WIFI5 -> {
                    onNavigate("${NavRoute.PlaceItOffTheGroundScreenToHaveYouFoundGoodSpotScreen.route}/$route")
                }

                // The proactive good-spot route is used only when the proactive API has not failed
                // and the install uses the home network.
                !AppState.isExtendProactiveAPIFails && !AppState.extendInstallWithoutUsingHomeNetwork -> {
                    // Mark a first "too close" attempt as retried before moving on
                    if (AppState.proactiveTooCloseAttempt == 1) {
                        // Only an attempt count of exactly 1 is advanced; any other count passes
                        // through unchanged.
                        AppState.proactiveTooCloseAttempt = 2
                    }
                    onNavigate("${NavRoute.PlaceItOffTheGroundScreenToProactiveGoodSpot.route}/$route")
                }

                else -> { // for proactive fails or without using home network.
                    onNavigate("${NavRoute.PlaceItOffTheGroundScreenToHaveYouFoundGoodSpotScreen.route}/$route")
                }
            }
        }

        // The top image, cancel and back are all enabled, and there is one action button.
        XtendTemplate(
            showTopImage = true,
            topImage = topImage,
            header = header,
            showCancel = true,
            onCancelClick = onCancelClicked,
            showBack = true,
            onBackClick = onBackClicked,
            onAction1Click = onButtonClick,
            actionText1 = actionText1)
    }
}
