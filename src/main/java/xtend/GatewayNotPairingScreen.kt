/*
 * Renders the step telling the user the gateway is not in pairing mode, filling a shared template
 * with texts and an image read from the view model's screen state. When it enters composition, it
 * asks the view model to switch its state to the not-in-pairing-mode screen type and logs the
 * screen view. When it leaves, it logs a dispose event and calls the view model's stop hook. Each
 * button handler logs an analytics action under the same screen name, then navigates forward with
 * the gateway address, goes to the cancel flow, or pops the back stack.
 */
package xtend

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.navigation.NavRoute
import com.zentano.cma.core.util.CMAAnalytics

/**
 * This screen is shown to the user when the gateway is not in pairing mode.
 */
object GatewayNotPairingScreen {
    /**
     * @param gatewayAddress gateway address appended to the [NavRoute.PressWpsButtonOnGateway] route.
     * @param onNavigate action that should move device to new Screen.
     * Expect 2 routes:
     * - [NavRoute.GatewayIsNotInPairingModeScreenToCancelXtendScreen] when user hit Cancel button
     * - [NavRoute.PressWpsButtonOnGateway] when user tap "i'm at my gateway"
     */
    @Composable
    fun render(
        gatewayAddress: String = "",
        onNavigate: (String) -> Unit = {},
        viewModel: ExtendViewModel = viewModel(),
    ) {
        val screen = "extender_manual_pairing_first_time_failed"
        // Null when no back-press dispatcher owner is provided, in which case the back handler
        // only logs its action.
        val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        val lifecycle = LocalLifecycleOwner.current
        // Keyed on the lifecycle owner, so if the owner changes the old effect is disposed
        // (logging and calling onStop) before the refresh runs again for the new one.
        DisposableEffect(lifecycle) {
            viewModel.refreshXtendScreen(ExtendViewModel.XtendScreenType.GATEWAY_IS_NOT_IN_PARING_MODE)
            onDispose {
                CMAAnalytics.logEvent(screen, "OnDispose")
                viewModel.onStop(lifecycle)
            }

        }

        // The key true never changes, so the screen view is logged once each time this screen
        // enters composition.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen(screen)
        }
        // Header, body text, action label and image all come from this state, so they reflect
        // whatever screen type the view model currently holds.
        val screenState = viewModel.screenState

        XtendTemplate(
            isLoading = false,
            header = stringResource(screenState.header),
            contentText = stringResource(screenState.contentText),
            topImage = screenState.dynamicImage,
            actionText1 = stringResource(screenState.actionText1),
            onAction1Click = { onGatewayClick(onNavigate, screen, gatewayAddress) },
            onBackClick = { onBackClick(screen, dispatcher) },
            showBack = true,
            onCancelClick = { onCancelClick(onNavigate, screen) },
            showCancel = true)
    }

    private fun onGatewayClick(
        onNavigate: (String) -> Unit,
        screen: String,
        gatewayAddress: String,
    ) {
        CMAAnalytics.logAction(screen, "onclick-i'm at my gateway")
        // The address becomes the last path segment; for example, an address gw1 yields the route
        // followed by /gw1.
        onNavigate("${NavRoute.PressWpsButtonOnGateway.route}/$gatewayAddress")
    }


    private fun onCancelClick(
        onNavigate: (String) -> Unit,
        screen: String
    ) {
        CMAAnalytics.logAction(screen, "onclick-Cancel")
        onNavigate(NavRoute.GatewayIsNotInPairingModeScreenToCancelXtendScreen.route)
    }

    private fun onBackClick(
        screen: String,
        dispatcher: OnBackPressedDispatcher?
    ) {
        CMAAnalytics.logAction(screen, "onclick-BackAction")
        dispatcher?.onBackPressed()
    }
}
