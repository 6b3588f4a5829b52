/*
 * Shows the second manual placement tip for a Wi-Fi extender, about homes with more than one
 * floor, and sends the user on through a navigation callback. On entry a disposable effect asks
 * the view model to load this screen's content, and a launched effect settles the analytics screen
 * name from the stored Wi-Fi type and logs the screen view. The template reads its image, header
 * and button text from the view model's screen state. Every button logs an action under the
 * current screen name first. Cancel then branches on the shared troubleshooting connection status.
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
import androidx.hilt.navigation.compose.hiltViewModel
import app.extender.ExtenderUseCase
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.ConnectionStatus
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import functions.StringCallback

object IfYourHomeHasMoreFloorScreen {
    @Composable
    fun Render(
        suffix: String = "",
        onNavigate: StringCallback = {},
        viewModel: ExtendViewModel = hiltViewModel(),
        sharedViewModel: TroubleShootSharedViewModel
    ) {
        // This is null when no dispatcher owner is provided; Back then only logs the action.
        val backPressDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current
        // Analytics screen name; refined by the Wi-Fi type once the effect runs
        var screenName by remember { mutableStateOf("extender5_manual_placement_tipsheet2") }
        // Keyed on the lifecycle owner, so it refreshes the screen state on entry and again if the
        // owner changes. On dispose it logs under whatever screen name is current then, so a
        // refined name is used.
        DisposableEffect(lifecycleOwner) {
            viewModel.refreshXtendScreen(
                ExtendViewModel.XtendScreenType.IF_YOUR_HOME_HAS_MORE_FLOOR
            )
            onDispose {
                CMAAnalytics.logEvent(screenName, "OnDispose")
                viewModel.onStop(lifecycleOwner)
            }
        }
        // Runs once when the screen enters composition. A type that is neither WIFI5 nor WIFI6
        // keeps the default name.
        LaunchedEffect(true) {
            if (AppState.smartWIFIType == ExtenderUseCase.WifiType.WIFI5) {
                screenName = "extender5_manual_placement_tipsheet2"
            } else if (AppState.smartWIFIType == ExtenderUseCase.WifiType.WIFI6) {
                screenName = "extender6_manual_placement_tipsheet2"
                // For WIFI6, the 6E flag overrides the name just set, giving
                // "extender6e_manual_placement_tipsheet2".
                if (viewModel.is6EDevice) {
                    screenName = "extender6e_manual_placement_tipsheet2"
                }
            }
            // Logged only after the name is resolved, so the screen view carries the
            // Wi-Fi-specific name.
            CMAAnalytics.logScreen(screenName)
        }
        XtendTemplate(
            showTopImage = true,
            topImage = viewModel.screenState.dynamicImage,
            header = stringResource(viewModel.screenState.header),
            actionText1 = stringResource(viewModel.screenState.actionText1),
            showCancel = true,
            onCancelClick = {
                CMAAnalytics.logAction(
                    screenName = screenName,
                    action = "Onclick- Cancel"
                )
                if (sharedViewModel.troubleShootData?.connectionStatus != ConnectionStatus.Unknown){
                    // This branch also runs when troubleShootData is null, because null is not
                    // equal to Unknown.
                    onNavigate.invoke(viewModel.buildScreenUrl())
                }else {
                    // Only an Unknown status leads to the cancel-confirmation screen.
                    onNavigate.invoke(
                        NavRoute.IfYourHomeHasMoreFloorScreenToCancelXtendScreen.route
                    )
                }
            },
            showBack = true,
            onAction1Click = {
                CMAAnalytics.logAction(
                    screenName = screenName,
                    action = "Onclick- Let's do it"
                )
                onNavigate.invoke(
                    NavRoute.IfYourHomeHasMoreFloorToPlaceItOffTheGroundScreen.route + "/" + suffix
                )
            },
            onBackClick = {
                CMAAnalytics.logAction(
                    screenName = screenName,
                    action = "Onclick- Back"
                )
                backPressDispatcher?.onBackPressed()
            }
        )
    }
}
