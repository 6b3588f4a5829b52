/*
 * Renders the step where the user looks for a good spot to place the extender, with a fixed
 * header, image and button label. Its analytics screen name is kept in remembered state, starting
 * at the Wi-Fi 5 name. After composition it is replaced once by a name chosen from the app-wide
 * smart Wi-Fi type and the view model's 6E flag, and the screen view is logged only after that
 * choice. The view model's start and stop hooks are tied to the lifecycle owner, and the button
 * handlers log under the current name before navigating.
 */
package xtend

import com.zentano.cma.R
import androidx.activity.OnBackPressedDispatcher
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
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics

/**
 * Screen that allows user to find good spot to place the extender.
 *
 * When user finds the right spot they can tap [onLetsDoItClick] to proceed.
 */
object GoodSpotScreen {
    @Composable
    fun render(
        /**
         * Navigation callback, receives the route for the Cancel and "let's do it" actions.
         */
        onNavigate: (String) -> Unit = {},
        viewModel: ExtendViewModel = viewModel(),
    ) {
        // Analytics screen name, refined by the Wi-Fi type once the screen starts
        var screen by remember { mutableStateOf("extender5_find_goodspot") }
        val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        val lifecycle = LocalLifecycleOwner.current
        // onStart and onStop run in pairs per lifecycle owner: changing the owner disposes the old
        // effect, calling onStop, before onStart runs for the new one.
        DisposableEffect(lifecycle) {
            viewModel.onStart(lifecycle)
            onDispose {
                viewModel.onStop(lifecycle)
            }
        }

        LaunchedEffect(true) {
            // Example: WIFI6 with is6EDevice true ends at the 6E name, while any type other than
            // WIFI5 or WIFI6 keeps the initial Wi-Fi 5 name.
            if (AppState.smartWIFIType == WifiType.WIFI5) {
                screen = "extender5_find_goodspot"
            } else if (AppState.smartWIFIType == WifiType.WIFI6) {
                screen = "extender6_find_goodspot"
                if (viewModel.is6EDevice) {
                    screen = "extender6e_find_goodspot"
                }
            }
            CMAAnalytics.logScreen(screen)
        }

        // The click lambdas read the delegated screen state when tapped, so each action is logged
        // under the refined name once the launched effect has set it.
        XtendTemplate(
            header = stringResource(R.string.good_spot_header),
            actionText1 = stringResource(R.string.common_continue_button),
            topImage = R.drawable.img_good_spot,
            onAction1Click = { onLetsDoItClick(onNavigate, screen) },
            onBackClick = { onBackClick(screen, dispatcher) },
            showBack = true,
            onCancelClick = { onCancelClick(onNavigate, screen) },
            showCancel = true,
        )
    }

    private fun onLetsDoItClick(
        onNavigate: (String) -> Unit,
        screen: String
    ) {
        CMAAnalytics.logAction(screen, "onclick-let's do it")
        onNavigate(NavRoute.XtendGoodSpotToXtendHalfwayScreen.route)
    }

    private fun onBackClick(
        screen: String,
        dispatcher: OnBackPressedDispatcher?
    ) {
        CMAAnalytics.logAction(screen, "onclick-BackAction")
        // Without a dispatcher owner, this handler only logs and does not navigate back.
        dispatcher?.onBackPressed()
    }

    private fun onCancelClick(
        onNavigate: (String) -> Unit,
        screen: String
    ) {
        CMAAnalytics.logAction(screen, "onclick-Cancel")
        onNavigate(NavRoute.InstallXtendScreenToCancelXtendScreen.route)
    }

}
