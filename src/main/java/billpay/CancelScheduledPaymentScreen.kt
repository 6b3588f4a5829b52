/*
 * Shows a confirmation screen for cancelling a scheduled payment, with a message built from the
 * amount, start date and payment method, and two buttons. On entering composition it logs the
 * screen and asks the view model to start an app review. It then calls reviewApp whenever the view
 * model's review state emits true. The "Yes" button hands a confirmation route to the caller's
 * callback. The "No" button goes back through a dispatcher kept in a field of the object and
 * refreshed on every recomposition.
 */
package billpay

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.components.secondaryDeAuthButton
import app.ui.components.standardButton
import kotlinx.coroutines.delay
import app.navigation.HomeTargets
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import timber.log.Timber

object CancelScheduledPaymentScreen {

    /**
     * Held at object level, so it is shared by every use of the screen and holds whichever
     * dispatcher the last composition found; it is null when no dispatcher owner is provided.
     */
    private var backDispatcher : OnBackPressedDispatcher? = null

    /**
     * Maps lifecycle events onto the view model: ON_START calls onStart, ON_STOP calls onStop and
     * then dismissAppReview, and every other event is ignored.
     */
    private fun handleLifecycleEvent(
        viewModel: BillPaymentHistoryViewModel,
        lifecycle: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        if (event == Lifecycle.Event.ON_START) {
            viewModel.onStart(lifecycle)
        } else if (event == Lifecycle.Event.ON_STOP) {
            viewModel.onStop(lifecycle)
            viewModel.dismissAppReview()
        }
    }

    @Composable
    fun Render(
        onConfirmCallback: (String) -> Unit = {},
        amount: String = "\$10",
        startDate: String = "July 30",
        paymentMethod: String = "Master-1234",
        viewModel: BillPaymentHistoryViewModel = hiltViewModel(),
        ) {
        val lifecycle = LocalLifecycleOwner.current
        // The cast requires the screen to be hosted by MainActivity; any other context throws
        // ClassCastException during composition.
        val context = LocalContext.current as MainActivity
        val screenName = "billing_cancel_scheduled_payment"

        // The constant key runs this once each time the screen enters composition. The screen is
        // logged first, and the review timer starts 200 ms later.
        LaunchedEffect(key1 = true) {
            CMAAnalytics.logScreen(screenName)
            delay(200)
            viewModel.requestAppReview(screenName)
        }

        // Keyed on the state object itself, so collection restarts only if the view model exposes
        // a different instance; false values are only logged, and each true value triggers
        // reviewApp with this activity.
        LaunchedEffect(key1 = viewModel.appReviewState) {
            viewModel.appReviewState.collect { completed ->
                Timber.tag("PReview").d("timerCompleted.collect %s ", completed)
                if (completed) {
                    viewModel.reviewApp(context, screenName)
                }
            }
        }

        DisposableEffect(viewModel) {
            val observer = LifecycleEventObserver { _, event ->
                handleLifecycleEvent(viewModel, lifecycle, event)
            }
            // Runs when the screen leaves composition or the view model changes, logging the
            // dispose event to analytics before removing the observer from the lifecycle.
            onDispose {
                CMAAnalytics.logEvent(screenName, "OnDispose")
                lifecycle.lifecycle.removeObserver(observer)
            }
        }
        // Reassigned on every recomposition so the "No" button uses the current owner's
        // dispatcher.
        backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        // Neither column has constraints, so both start at the layout's top left; the second fills
        // the height and arranges its buttons at the bottom, keeping them at the foot of the
        // screen over the scrolling message.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 1.dp)
                .background(ColorPalette.screenBackground)
        ) {
            // Scrollable message content
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .padding(horizontal = 20.dp)
                    .background(ColorPalette.screenBackground)
            ) {
                Image(
                    painter = painterResource(2131230946),
                    contentDescription = "",
                    modifier = Modifier.padding(top = 53.dp),
                    contentScale = ContentScale.Crop
                )
                Text(
                    text = stringResource(2131951747),
                    modifier = Modifier.padding(top = 40.dp),
                    style = Typography.screenTitle
                )
                Spacer(modifier = Modifier.height(AppDimens.contentSpacing))
                // The three arguments fill the format string's placeholders in the order amount,
                // start date, payment method.
                Text(
                    text = stringResource(2131951906, amount, startDate, paymentMethod),
                    textAlign = TextAlign.Left,
                    style = Typography.bodyText
                )
            }
            // Action buttons
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(
                        AppDimens.contentSpacing,
                        AppDimens.itemSpacing,
                        AppDimens.contentSpacing,
                        AppDimens.itemSpacing
                    ),
                verticalArrangement = Arrangement.Bottom
            ) {
                // The route is passed to the callback rather than navigated to here; with the
                // default empty callback, tapping only logs the action.
                standardButton(Modifier.fillMaxWidth(), stringResource(2131953342), 18.5.dp, 18.5.dp) {
                    CMAAnalytics.logAction(
                        screenName,
                        "onclick-Yes, cancel my payment"
                    )
                    onConfirmCallback(HomeTargets.CancelPaymentConfirmation.route)
                }
                Spacer(modifier = Modifier.height(AppDimens.itemSpacing))
                secondaryDeAuthButton(Modifier.fillMaxWidth(), stringResource(2131952729)) {
                    CMAAnalytics.logAction(screenName, "onclick-No, don’t cancel")
                    // Because of the safe call, nothing happens after the log line if no
                    // dispatcher was found.
                    backDispatcher?.onBackPressed()
                }
            }
        }
    }

}
