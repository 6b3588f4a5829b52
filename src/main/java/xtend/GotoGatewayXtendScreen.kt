/*
 * Shows the manual-pairing step that tells the user to go to their gateway, with its image and
 * texts read from the screenState of a shared ExtendViewModel. Each time it enters composition, it
 * asks the view model to refresh for the GO_TO_GATEWAY screen type and logs the screen to
 * CMAAnalytics. When it leaves, it logs disposal and calls onPause. Each button logs an action
 * under the same screen name before moving on: forward with the gateway id, to the cancel route,
 * or back through the back dispatcher.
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

object GotoGatewayXtendScreen {

    @Composable
    fun Render(
        gatewayId: String ="",
    onNavigate: (String) -> Unit = {},
    viewModel: ExtendViewModel = viewModel()) {
        val screenName = "extender_manual_pairing_go_to_gateway"
        // This is null when no dispatcher owner is provided, and then a back click only logs.
        val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current
        // The effect is keyed on lifecycleOwner, so the refresh and its paired onDispose run again
        // only when the owner changes, not on every recomposition.
        DisposableEffect(lifecycleOwner) {
            viewModel.refreshXtendScreen(ExtendViewModel.XtendScreenType.GO_TO_GATEWAY)
            onDispose {
                CMAAnalytics.logEvent(screenName, "OnDispose")
                viewModel.onPause(lifecycleOwner)
            }
        }

        // The key is the constant true, so the screen is logged once each time this composable
        // enters composition.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen(screenName)
        }


        XtendTemplate(showTopImage = false,
            secondImage =viewModel.screenState.dynamicImage,
            header = stringResource(viewModel.screenState.header),
            contentText = stringResource(viewModel.screenState.contentText),
            actionText2 = "",
            showAction2=false,
            actionText1 =stringResource(viewModel.screenState.actionText1),
            showAction1 = true,
            showCancel = true,
            onAction1Click = {
                onGatewayClick(screenName,onNavigate,gatewayId)
            },
            onCancelClick = {
                onCancelClick(screenName,onNavigate)
            },
            onBackClick = {
                onBackClick(screenName,onBackPressedDispatcher)
            },
        )
    }

    private fun onCancelClick(screenName: String, onNavigate: (String) -> Unit) {
        CMAAnalytics.logAction(screenName, "onclick-Cancel")
        onNavigate(NavRoute.GotoGatewayXtendScreenToCancelXtendScreen.route)
    }

    private fun onBackClick(screenName: String, onBackPressedDispatcher: OnBackPressedDispatcher?) {
        CMAAnalytics.logAction(screenName, "onclick-BackAction")
        onBackPressedDispatcher?.onBackPressed()
    }

    private fun onGatewayClick(screenName: String, onNavigate: (String) -> Unit, gatewayId: String) {
        CMAAnalytics.logAction(screenName, "onclick-i'm at my gateway")
        // gatewayId is appended as a path segment. With the default empty id the route ends in a
        // bare slash, as "route" + "/" + "" gives "route/".
        onNavigate(NavRoute.GotoGatewayXtendScreenToPressWpsButtonOnGateway.route + "/" + gatewayId)
    }
}
