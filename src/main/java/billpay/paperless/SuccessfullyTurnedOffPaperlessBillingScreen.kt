/*
 * Shows a confirmation screen with a centred title, body text and an Okay button pinned near the
 * bottom. Render is the entry point: it logs the screen, collects review requests from
 * AppReviewViewModel, watches the host lifecycle, and wraps renderContent in BaseContainer. Okay
 * and the system back button both log an action and then pass the same route to onNavigate. The
 * screen does no navigation itself; it only reports a route string to the caller.
 */
package billpay.paperless

import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.billPayButton
import billpay.AppReviewViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.flow.collect
import app.logging.Logger

object SuccessfullyTurnedOffPaperlessBillingScreen {

        @Composable
        private fun renderContent(onNavigate: (String) -> Unit) {
        Column(
            modifier = Modifier.fillMaxSize()
                .padding(horizontal = AppDimens.horizontalPadding)
                .background(ColorPalette.white),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Success title
            Text(
                text = stringResource(id = R.string.PaperlessBilling_Success_Screen_Title),
                modifier = Modifier.padding(
                    top = 30.dp
                ),
                textAlign = TextAlign.Center,
                style = Typography.textStyle2
            )

            // Success body
            Text(
                text = stringResource(id = R.string.PaperlessBilling_Success_Screen_Text),
                style = Typography.textStyle37,
                modifier = Modifier.padding(
                    top = 20.dp
                ),
                textAlign = TextAlign.Center
            )

            // The weighted Spacer takes all vertical space left after the texts, so the button
            // sits at the bottom above bottomSpacing whatever the text length.
            Spacer(Modifier.weight(1f))

            // Okay button
            val okayText = stringResource(id = R.string.cma_accessibility_button_ok)

            billPayButton(
                text = okayText,
                onClick = {
                    onOkayClicked(onNavigate)
                })

            Spacer(Modifier.height(AppDimens.bottomSpacing))
        }
    }

        /**
         * With the default no-op onNavigate, Okay and back only log and the screen stays put.
         * hiltViewModel is scoped to the current ViewModelStoreOwner, so recompositions reuse the
         * same view model.
         */
        @Composable
       fun Render(
        onNavigate: (String) -> Unit = {},
            viewModel: AppReviewViewModel = hiltViewModel()
    ) {

        val backPressedDispatcher =
            LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        val lifecycleOwner = LocalLifecycleOwner.current
        val context = LocalContext.current
        // The constant key runs this once each time the screen enters composition, not on every
        // recomposition.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("paperlessbilling_cancel")
            viewModel.trackScreen("paperlessbilling_cancel")
        }

        // collect suspends for as long as the screen is composed and is cancelled when it leaves.
        // Each true emission asks for a review, and a false one is only logged.
        LaunchedEffect(viewModel.reviewRequest) {
            viewModel.reviewRequest.collect  {
                Logger.tag("PReview").debug("timerCompleted.collect %s ", it)
                if (it)
                    viewModel.showReview(context, "paperlessbilling_cancel")
            }
        }

    // Lifecycle observer
    DisposableEffect(lifecycleOwner) {
        // Only ON_STOP does any work. The ON_CREATE and ON_START branches are empty, so the events
        // the observer receives when it is added have no effect.
        val observer = LifecycleEventObserver { _,
                lifecycleEvent ->


            when (lifecycleEvent) {
                Lifecycle.Event.ON_CREATE -> {
                }

                Lifecycle.Event.ON_START -> {

                }

                // onStop runs before launchInAppReview on every stop of the host, not only when
                // leaving this screen.
                Lifecycle.Event.ON_STOP -> {
                    viewModel.onStop(lifecycleOwner)
                    viewModel.launchInAppReview()
                    Logger.tag("PReview").debug("SuccessfullyTurnedOffPaperlessBillingScreen : %s ",lifecycleEvent)

                }

                else -> {
                    // ignore
                }
            }
        }

        // Keyed on lifecycleOwner, so if the owner changes, onDispose removes the old observer
        // before a new one is registered.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer here keeps stop events from reaching the view model after the
        // screen has left composition.
        onDispose {
            CMAAnalytics.logEvent(
                "help_with_billing",
                "OnDispose"
            )
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    BaseContainer(content = { renderContent(onNavigate) })


    // Intercepts system back, so the default back-stack pop does not happen and the caller gets
    // the same route as Okay.
    BackHandler {
        onBackClicked(onNavigate)
    }
    }

    /**
     * Logs two actions and then navigates, so both are recorded even if navigation tears the
     * screen down.
     */
    private fun onOkayClicked(onNavigate: (String) -> Unit) {
        CMAAnalytics.logAction("turnoff_paperlessbilling", "onclick-Okay")
        CMAAnalytics.logAction("turnoff_paperlessbillingroute", "Screen.SuccessfullyTurnedOffPaperlessBillingScreenToBillingHomeScreen.route")
        onNavigate(NavRoute.AddPaymentOptionScreenToBillingPreferencesScreen.route)
    }

    /**
     * Logs a separate action label from Okay, so back presses can be counted apart, but navigates
     * to the same route.
     */
    private fun onBackClicked(onNavigate: (String) -> Unit) {
        CMAAnalytics.logAction("turnoff_paperlessbilling", "onBack-Clicked")
        onNavigate(NavRoute.AddPaymentOptionScreenToBillingPreferencesScreen.route)
    }
}
