/*
 * Renders the post-install success template for an extender, choosing an analytics screen name
 * from the stored Wi-Fi type and the device flag, logging it, and asking for an app rating one
 * second later. A lifecycle observer dismisses the review when the screen stops and asks for it
 * again on the next start. A collector of the view model's review state shows the review dialog
 * once that state turns true. Button callbacks log an action under the current screen name before
 * navigating or going back. Render needs a MainActivity context, because the cast throws
 * otherwise.
 */
package xtend

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.extender.ExtenderUseCase
import app.navigation.NavRoute
import app.ui.UiEvent
import app.review.AppReviewHelper
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_myaccount.R
import app.logging.Logger
import kotlinx.coroutines.delay

/**
 * Screen shown after a Wi-Fi Extender has been installed successfully.
 * Provides success feedback and navigation options for Wi-Fi Extender setup.
 */
object XtendSuccessScreen {

    @Composable
    fun Render(
        onNavigate: (String) -> Unit = {},
        route: String = "",
        viewModel: ExtendViewModel = hiltViewModel()
    ) {
        // The cast throws if the composition's context is not a MainActivity; the activity is
        // later passed to the review calls.
        val mainActivity: MainActivity = LocalContext.current as MainActivity
        // Reassigned in the first LaunchedEffect. It is remembered, so lambdas built in any
        // composition read the updated value. If smartWIFIType is neither WIFI5 nor WIFI6, it stays
        // "extender5_install_success" and no screen view is logged.
        var screen_name by remember { mutableStateOf("extender5_install_success") }
        // This is null when no dispatcher owner is provided, and onBackClick then only logs the
        // action.
        var onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher;
        val lifecycleOwner = LocalLifecycleOwner.current

        // The effect is keyed on the lifecycle owner, so a new owner disposes the old observer,
        // registers a fresh one and refreshes the screen state again.
        DisposableEffect(key1 = lifecycleOwner) {
            viewModel.refreshXtendScreen(ExtendViewModel.XtendScreenType.XTEND_SUCCESS)
            // The observer is registered with the lifecycle and removed on dispose. A stop cancels
            // the review timer and the next start requests it again.
            var stopped = false
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_STOP) {
                    stopped = true
                    viewModel.dismissAppReview()
                    Logger.tag("PReview").log("MyHouseholdProfileScreen : %s ", event)
                } else if (event == Lifecycle.Event.ON_START && stopped) {
                    stopped = false
                    // screen_name is read when the event arrives, so this call uses the value set
                    // by the first LaunchedEffect.
                    viewModel.requestAppRating(screen_name)
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
                CMAAnalytics.logEvent(screen_name, "OnDispose")
                // This hands the lifecycle owner to the view model when the screen leaves
                // composition or the owner changes.
                viewModel.onResume(lifecycleOwner)
            }
        }

        // The constant key runs this once per entry into composition, not on each recomposition.
        LaunchedEffect(key1 = true) {
            viewModel.onScreenStarted()
            if(AppState.smartWIFIType == ExtenderUseCase.WifiType.WIFI5){
                screen_name  = "extender5_install_success"
                CMAAnalytics.logScreen(screen_name)
            }else if (AppState.smartWIFIType == ExtenderUseCase.WifiType.WIFI6){
                // For example, WIFI6 with is6EDevice true gives "extender6e_install_success", and
                // with it false gives "extender6_install_success".
                screen_name = if(viewModel.is6EDevice) "extender6e_install_success" else "extender6_install_success"
                CMAAnalytics.logScreen(screen_name)
            }

            // Leaving composition within this second cancels the coroutine, so no rating request
            // is sent.
            delay(1000)
            viewModel.requestAppRating(screen_name)
        }

        LaunchedEffect(key1 = true){
            // collect suspends for as long as the screen is composed; only Logout triggers a
            // review request, and every other event is ignored.
            viewModel.eventFlow.collect { uiEvent ->
                when(uiEvent) {
                    is UiEvent.Logout -> {
                        AppReviewHelper.requestReview(mainActivity)
                    }
                    else -> {}
                }
            }
        }

        // Collection restarts only if the view model exposes a different state object.
        LaunchedEffect(viewModel.appReviewState) {
            viewModel.appReviewState.collect { timerCompleted ->
                Logger.tag("PReview").log("timerCompleted.collect %s ",timerCompleted)
                if (timerCompleted){
                    // Only true emissions show the review; false ones are just logged.
                    viewModel.showAppReview(mainActivity, screen_name)
                }
            }
        }

        // The image and texts come from resource IDs in the view model's state; with route "Pro",
        // the header reads "<header text> Pro Extender!".
        val currentState = viewModel.screenState
        // Content
        XtendTemplate(
            topImage = currentState.dynamicImage,
            showTopImage = true,
            header = stringResource(currentState.header) + " " + route + " Extender!",
            actionText1 = stringResource(currentState.actionText1),
            noteText = buildAnnotatedString {
                // The bold "Note" label comes first, then a space and the plain note text.
                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(stringResource(R.string.text_Note))
                }
                append(" ")
                append(stringResource(currentState.noteText))
            },
            showCancel = false,
            showBack = false,
            onCancelClick = {
                onCancelClick(screen_name, onNavigate)
            },
            onBackClick = {
                onBackClick(screen_name, onBackPressedDispatcher)
            },
            onAction1Click = {
                onDoneClick(screen_name, onNavigate)
            }
        )
    }

    /**
     * This logs the cancel action under the given screen name, then navigates to the cancel route.
     */
    private fun onCancelClick(
        screenName: String,
        onNavigate: (String) -> Unit
    ) {
        val analyticsLabel = "onclick-Cancel"
        CMAAnalytics.logAction(screenName, analyticsLabel)
        onNavigate(NavRoute.WaitForPairingToCompleteScreenToCancelXtendScreen.route)
    }

    private fun onBackClick(
        screenName: String,
        onBackPressedDispatcher: OnBackPressedDispatcher?
    ) {
        // The action is logged before the dispatcher is called, so it is recorded even when the
        // dispatcher is null.
        val analyticsLabel = "onclick-BackAction"
        CMAAnalytics.logAction(screenName, analyticsLabel)
        onBackPressedDispatcher?.onBackPressed()
    }

    private fun onDoneClick(
        screenName: String,
        onNavigate: (String) -> Unit
    ) {
        // The label is the full note sentence, so analytics records that sentence as the action
        // name for the Done button.
        val analyticsLabel = "onclick-It can take up to 5 minutes for your new Extender to show up on your WiFi network."
        CMAAnalytics.logAction(screenName, analyticsLabel)
        // Done leads on to the network view route.
        onNavigate(NavRoute.XtendSuccessScreenToViewMyNetworkScreen.route)

    }

}
