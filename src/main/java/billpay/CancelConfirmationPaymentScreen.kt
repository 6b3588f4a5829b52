/*
 * Shows a confirmation after a one-time bill payment is cancelled: a title, a message built from
 * the payment method, amount and date, and an okay button that goes back. On first composition it
 * logs the screen view, waits 200 ms and asks the view model for an app review. A second effect
 * collects the view model's review state and starts the review flow on the hosting activity
 * whenever that state emits true. The back-press dispatcher is read from the composition, stored
 * in the singleton object on each recomposition, and used later by the button's click handler.
 */
package billpay

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R
import kotlinx.coroutines.delay
import timber.log.Timber
import app.theme.ColorPalette
import app.theme.Typography
import app.theme.AppDimens
import app.ui.components.standardButton

object CancelConfirmationPaymentScreen {
    // Kept so the okay action can navigate back from outside the composition.
    private var backPressedDispatcher: OnBackPressedDispatcher? = null

    @Composable
    fun Render(
        popBack: (String) -> Unit = {},
        paymentAmount: String = "$10",
        paymentDate: String = "July 30",
        paymentMethod: String = "Master-1234",
        billPaymentHistoryViewModel: BillPaymentHistoryViewModel = hiltViewModel()
    ) {

        val lifecycleOwner = LocalLifecycleOwner.current
        val pContext = LocalContext.current
        // Requires the hosting context to be a MainActivity; any other context makes this cast
        // throw ClassCastException.
        val activity = pContext as MainActivity
        // The key is the constant true, so this runs once each time the screen enters composition
        // and not on recomposition. If the screen leaves composition during the 200 ms delay, the
        // effect is cancelled and the review request is skipped.
        LaunchedEffect(key1 = true) {
            CMAAnalytics.logScreen("Mybill_Billing&paymenthistory_One_time_payment_cancel_confirmation")
            delay(200)
            billPaymentHistoryViewModel.requestAppReview("billing_cancel_payment_confirmation")
        }

        // Collection suspends for as long as this effect lives, and restarts if the property
        // returns a different flow instance. Only true emissions call reviewApp; false emissions
        // are only logged.
        LaunchedEffect(billPaymentHistoryViewModel.appReviewState) {
            billPaymentHistoryViewModel.appReviewState.collect { timerCompleted ->
                Timber.tag("PReview").d("timerCompleted.collect %s ", timerCompleted)
                if (timerCompleted) {
                    billPaymentHistoryViewModel.reviewApp(
                        context = activity,
                        screenName = "billing_cancel_payment_confirmation"
                    )
                }
            }
        }

        DisposableEffect(
            key1 = billPaymentHistoryViewModel
        ) {
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> billPaymentHistoryViewModel.onStart(lifecycleOwner)
                    // Stopping the screen also dismisses any pending review, besides forwarding
                    // the stop to the view model.
                    Lifecycle.Event.ON_STOP -> {
                        billPaymentHistoryViewModel.onStop(lifecycleOwner)
                        billPaymentHistoryViewModel.dismissAppReview()
                    }

                    else -> {}
                }
            }
            // Runs when the view model key changes or the screen leaves composition, logging the
            // disposal before the observer is removed.
            onDispose {
                CMAAnalytics.logEvent("billing_cancel_payment_confirmation", "OnDispose")
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        val onbackPressedDispatcher =
            LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // Reassigned on every recomposition. Because the field lives on the object, every Render
        // call shares it, and the most recently composed one wins. It stays null when no
        // dispatcher owner is provided.
        backPressedDispatcher = onbackPressedDispatcher

        // Neither Column has constraints, so both are placed at the top-left. The second fills the
        // height and arranges its content at the bottom, which keeps the button at the bottom edge
        // above the scrolling text.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 1.dp)
                .background(ColorPalette.onTertiary)
        ) {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .padding(horizontal = 20.dp)
                    .background(ColorPalette.onTertiary)
            ) {
                Text(
                    text = stringResource(R.string.cancel_payment),
                    modifier = Modifier.padding(top = 20.dp),
                    style = Typography.h3
                )
                Spacer(modifier = Modifier.height(AppDimens.small))
                // The arguments are passed in the order method, amount, date, so the resource's
                // placeholders must expect that order.
                Text(
                    text = stringResource(
                        R.string.cancel_payment_confirmation_alert,
                        paymentMethod,
                        paymentAmount,
                        paymentDate
                    ),
                    textAlign = TextAlign.Left,
                    style = Typography.body1
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(
                        start = AppDimens.small,
                        top = AppDimens.large,
                        end = AppDimens.small,
                        bottom = AppDimens.large
                    ),
                verticalArrangement = Arrangement.Bottom
            ) {
                // The click logs the action and then triggers the stored dispatcher. If no
                // dispatcher was captured, the tap only logs and the screen stays.
                standardButton(
                    Modifier.fillMaxWidth(),
                    stringResource(id = R.string.okay),
                    18.5.dp,
                    18.5.dp,
                    onClick = {
                        CMAAnalytics.logAction("billing_cancel_payment_confirmation", "onclick-okay")
                        backPressedDispatcher?.onBackPressed()
                    }
                )
            }
        }
    }
}
