/*
 * Renders a troubleshooting result screen through TroubleShootTemplate, reading its header and two
 * button labels from the view model's troubleshootScreenState. On entry it logs the screen, raises
 * HomeAnimateState.isAnimateLetsHelp, and tells the view model which screen type is showing. While
 * shown, it listens to troubleshootFlow and asks for an app review on a logout event. Each button
 * logs analytics and calls onNavigate with a route chosen from source or chatFlow, and both main
 * buttons lower the animate flag again.
 */
package troubleshoot

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.NavRoute
import app.restart2.ContactScreenType
import app.restart2.ScreenRoute
import app.review.AppReviewHelper
import app.ui.UiEvent
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import timber.log.Timber

object TroubleshootFixYourProblemScreen {

    @Composable
    fun Render(
        onNavigate: (route: String) -> Unit = {},
        viewModel: TroubleshootViewModel = hiltViewModel(),
        source: String = "VIEW_NETWORK",
        chatFlow: Boolean = false,
    ) {

        val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val activity = LocalContext.current as MainActivity

        // A constant key runs this once when the screen enters composition, not on recomposition.
        LaunchedEffect(0) {
            logScreen(viewModel.accountName)
            HomeAnimateState.isAnimateLetsHelp = true
        }

        // collect suspends for as long as the screen stays composed, so this coroutine is
        // cancelled only when Render leaves composition.
        LaunchedEffect(key1 = true) {
            Timber.tag("GALog").i("ON_START, SCREEN_TS_PROBLEM_WITH_DEVICE_FIXED")

            CMAAnalytics.logScreen("ts_problem_with_device_problem_fixed?")

            // A logout event asks the activity for an app review
            viewModel.troubleshootFlow.collect { event ->
                if (event is UiEvent.Logout) {
                    AppReviewHelper.requestReview(activity)
                }
            }

        }

        val lifecycleOwner = LocalLifecycleOwner.current

        // Keyed on lifecycleOwner: if the owner changes, onDispose runs (logging and onStop) and
        // the screen type is set again for the new owner.
        DisposableEffect(lifecycleOwner) {
            viewModel.updateTroubleshootScreen(TroubleshootViewModel.TroubleshootScreenType.TROUBLESHOOT_DID_FIX_YOUR_PROBLEM)

            onDispose {
                CMAAnalytics.logEvent("ts_problem_with_device_problem_fixed?","on Dispose")
                viewModel.onStop(lifecycleOwner)
            }
        }

        // Mapping

        var actionText1 = stringResource(viewModel.troubleshootScreenState.actionText1)
        var actionText2 = stringResource(viewModel.troubleshootScreenState.actionText2)
        val header = stringResource(viewModel.troubleshootScreenState.header)

        // onXXXClick
        fun onCloseClick() {
            CMAAnalytics.logAction(
                "ts_problem_with_device_problem_fixed?",
                "onclick-CloseButton"
            )
            onNavigate(
                ScreenRoute.close()
            )
        }

        fun onCancelClick() {
            CMAAnalytics.logAction(
                "ts_problem_with_device_problem_fixed?",
                "onclick-CancelAction"
            )
            // For example, the default "VIEW_NETWORK" or "PROFILES" gives DEVICE_DETAIL_SCREEN,
            // and any other source gives WIFI_HOME_SCREEN; the value is appended to the route as a
            // path segment.
            val contactScreenType = if (source == "PROFILES" || source == "VIEW_NETWORK") {
                ContactScreenType.DEVICE_DETAIL_SCREEN
            } else {
                ContactScreenType.WIFI_HOME_SCREEN
            }

            onNavigate(NavRoute.ToTroubleshootCancelScreen.route + "/" + contactScreenType)
        }

        fun onBackClick() {
            CMAAnalytics.logAction(
                "ts_problem_with_device_problem_fixed?",
                "onclick-backAction"
            )
            // With no dispatcher owner in the composition, the dispatcher is null and the back
            // action only logs.
            dispatcher?.onBackPressed()
        }

        fun onWifiHomeClick() {
            // The rating check runs only when the view model reports isRefreshed.
            if (viewModel.isRefreshed) {
                viewModel.observeAppRating()
            }

            // An empty tag skips the click log, but the action log below is always sent.
            if (viewModel.troubleshootScreenState.action1GaTag.isNotEmpty()) {
                CMAAnalytics.logClick(
                    "link_text",
                    viewModel.troubleshootScreenState.action1GaTag
                )
            }

            CMAAnalytics.logAction(
                "ts_problem_with_device_problem_fixed?",
                "select::Wifi Home"
            )

            // This uses the same source test as onCancelClick, so both handlers treat "PROFILES"
            // and "VIEW_NETWORK" as the device-detail case.
            onNavigate(
                if (source == "PROFILES" || source == "VIEW_NETWORK") {
                    NavRoute.ToDeviceDetailScreen.route
                } else {
                    NavRoute.ToWifiHomeScreen.route
                }
            )

            // The flag raised on entry is lowered after navigation is requested.
            HomeAnimateState.isAnimateLetsHelp = false
        }

        // This is held as a lambda value so it can be passed straight to onSecondaryClick.
        val onStillProblemClick: () -> Unit =  {
            CMAAnalytics.logAction(
                "ts_problem_with_device_problem_fixed?",
                "select::still problem exist",
            )

            if (viewModel.troubleshootScreenState.action2GaTag.isNotEmpty()) {
                CMAAnalytics.logClick(
                    "link_text", viewModel.troubleshootScreenState.action2GaTag
                )
            }

            if (chatFlow) {
                // chatFlow picks the agent-chat route; either way source is appended, for example
                // ".../VIEW_NETWORK".
                onNavigate(
                    NavRoute.TroubleshootFlowToChatWithAnAgentScreen.route + "/" + source
                )
            } else {
                onNavigate(
                    NavRoute.TroubleshootFlowStillProblemScreen.route + "/" + source
                )
            }
            HomeAnimateState.isAnimateLetsHelp = false
        }
        // End :: onXXXClick

        TroubleShootTemplate(
            showBack = false,
            title = header,

            onFooterClick = { onCloseClick() },
            showTopAction = true,
            onTopActionClick = { onCancelClick() },
            showFooterButton = true,
            onBackClick = { onBackClick() },

            primaryButtonText = actionText1,
            onPrimaryClick = { onWifiHomeClick() },
            secondaryButtonText = actionText2,
            onSecondaryClick = onStillProblemClick,
        )
    }

}
