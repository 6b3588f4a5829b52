/*
 * Asks the user whether the extender is in a good spot and sends them to the matching next screen
 * through onNavigate. The view model is started with the current lifecycle owner when the screen
 * enters composition and stopped when it leaves. A screen name picked once from the stored WiFi
 * type tags the analytics events. Cancel routing depends on the shared troubleshooting data, while
 * the Yes and help-tip buttons append routeSuffix to their routes.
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
import app.extender.ExtenderUseCase
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.ConnectionStatus
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics

object HaveYouFoundGoodSpotScreen {

    @Composable
    fun Render(
        routeSuffix: String = "",
        onNavigate: (String) -> Unit = {},
        pressWpsViewModel: ExtendViewModel = viewModel(),
        sharedViewModel: TroubleShootSharedViewModel
    ) {

        val onBackPressDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
        // The owner can be null, and then the back button only logs the action and navigates
        // nowhere.
        val backPressedDispatcher = onBackPressDispatcherOwner?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current
        // Kept in state so the dispose log and click handlers read the name set by the launched
        // effect, not just this default.
        var screenName by remember { mutableStateOf("extender5_manual_placement_goodspot") }

        // Keyed on the lifecycle owner, so if the owner changes, onStop runs for the old owner
        // before onStart runs for the new one.
        DisposableEffect(lifecycleOwner) {
            pressWpsViewModel.onStart(lifecycleOwner)
            onDispose {
                CMAAnalytics.logEvent(screenName, "on Dispose")
                pressWpsViewModel.onStop(lifecycleOwner)
            }
        }

        // Pick the analytics screen name for the connected extender model
        LaunchedEffect(true) {
            // A type other than WIFI5 or WIFI6 keeps the WIFI5 default name.
            if (AppState.smartWIFIType == ExtenderUseCase.WifiType.WIFI5) {
                screenName = "extender5_manual_placement_goodspot"
            } else if (AppState.smartWIFIType == ExtenderUseCase.WifiType.WIFI6) {
                screenName = "extender6_manual_placement_goodspot"

                // The 6E check runs only for WIFI6 and replaces the name just set.
                if (pressWpsViewModel.is6EDevice) {
                    screenName = "extender6e_manual_placement_goodspot"
                }
            }

            CMAAnalytics.logScreen(screenName)
        }

        XtendTemplate(
            title = stringResource(id = R.string.xtend_wifi_range),
            onCancelClick = {
                CMAAnalytics.logAction(screenName, "onclick-Cancel")
                if (sharedViewModel.troubleShootData?.connectionStatus != ConnectionStatus.Unknown) {
                    // A null troubleShootData also lands here, because null is not equal to
                    // Unknown; only an exact Unknown status goes to the cancel screen.
                    onNavigate(pressWpsViewModel.buildScreenUrl())
                } else {
                    onNavigate(NavRoute.InstallXtendScreenToCancelXtendScreen.route)
                }
            },
            topImage = R.drawable.improve_wifi_animation,
            actionText1 = stringResource(id = R.string.title_have_you_found_a_good_spot_Yes),
            onAction1Click = {
                CMAAnalytics.logAction(screenName, "onclick-Yes, I found a good spot")
                onNavigate(NavRoute.HaveYouFoundGoodSpotScreenToPlugInYourXtendScreen.route + "/" + routeSuffix)
            },
            actionText2 = stringResource(id = R.string.title_ShowHelpTips),
            showAction2 = true,
            onAction2Click = {
                CMAAnalytics.logAction(screenName, "onclick-No, show me the help tips again")
                onNavigate(NavRoute.HaveYouFoundGoodSpotToScreenYourSmartWifiBestScreen.route + "/" + routeSuffix)
            },
            onBackClick = {
                CMAAnalytics.logAction(screenName, "onclick-BackPress")
                backPressedDispatcher?.onBackPressed()
            },
            showCancel = true,
            showBack = true,
            animationIterations = 1
        )
    }
}
