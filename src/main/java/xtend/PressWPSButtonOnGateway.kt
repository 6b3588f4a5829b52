package xtend

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.NavRoute
import com.zentano.cma.core.util.CMAAnalytics

/*
 * Represents the Press WPS Button On Gateway screen for extender manual pairing.
 */
object PressWPSButtonOnGateway {

    /**
     * Renders the screen that tells the user to press the gateway's WPS button.
     *
     * @param routeSuffix appended to the navigation route for the next screen
     * @param onNavigate receives the route to navigate to
     * @param extendViewModel shared extender view model
     */
    @Composable
    fun Render(
        routeSuffix: String = "",
        onNavigate: (String) -> Unit = { },
        extendViewModel: ExtendViewModel = hiltViewModel()
    ) {
        // This one tag is shared by the screen, action and dispose analytics events.
        val eventName = "extender_manual_pairing_press_gateway_wps"

        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current

        // Keyed on lifecycleOwner, so the refresh runs when the screen enters composition and
        // again whenever the owner changes. Each earlier owner is unregistered by the dispose
        // block before the new one is used.
        DisposableEffect(lifecycleOwner) {
            extendViewModel.refreshXtendScreen(ExtendViewModel.XtendScreenType.PRESS_WPS_BUTTON_ON_THE_GATEWAY)

            // Runs when the screen leaves composition or the owner changes. The event is logged
            // before the owner is unregistered.
            onDispose {
                CMAAnalytics.logEvent(eventName, "OnDispose")
                extendViewModel.onStop(lifecycleOwner)
            }
        }

        // A constant key means the screen view is logged once per entry into composition, not on
        // every recomposition.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen(eventName)
        }

        val dynamicImage = extendViewModel.screenState.dynamicImage
        val header = stringResource(id = extendViewModel.screenState.header)
        val actionText1 = stringResource(id = extendViewModel.screenState.actionText1)

        XtendTemplate(
            topImage = dynamicImage,
            title = "",
            header = header,
            actionText1 = actionText1,
            onAction1Click = { onWpsClick(eventName, onNavigate, routeSuffix) },
            showCancel = true,
            onCancelClick = { onCancelClick(eventName, onNavigate) },
            showBack = true,
            onBackClick = { onBackClick(eventName, backDispatcher) },
        )
    }

    /*
     * handler for cancel action
     */
    private fun onCancelClick(eventName: String, onNavigate: (String) -> Unit) {
        CMAAnalytics.logAction(eventName, "onclick-Cancel")
        onNavigate.invoke(NavRoute.PressWpsButtonOnGatewayToCancelXtendScreen.route)
    }

    /*
     * handler for back action
     */
    private fun onBackClick(eventName: String, backDispatcher: OnBackPressedDispatcher?) {
        CMAAnalytics.logAction(eventName, "onclick-BackAction")
        // With no dispatcher owner in scope, the click is only logged and no navigation happens.
        backDispatcher?.onBackPressed()
    }

    /*
     * handler for WPS action
     */
    private fun onWpsClick(eventName: String, onNavigate: (String) -> Unit, routeSuffix: String) {
        CMAAnalytics.logAction(eventName, "onclick-i pressed the wps button")
        // The suffix is joined after a slash, e.g. suffix "x" gives "<route>/x".
        onNavigate.invoke(NavRoute.PressWpsButtonOnGatewayToWpsButtonOnExtenderScreen.route + "/" + routeSuffix)
    }
}
