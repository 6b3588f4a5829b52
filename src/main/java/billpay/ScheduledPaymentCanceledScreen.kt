package billpay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.standardButton
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import timber.log.Timber

/**
 * Shows a confirmation message after a scheduled payment has been canceled
 *
 * @param onOkay Callback when Okay button is pressed, receiving the route to open
 * @param amount The amount of the payment that was canceled
 * @param amountType The type of payment that was canceled ("PAYMENT_POSTED_ONETIME_PAYMENT" or "PAYMENT_POSTED_AUTO_PAYMENT")
 * @param viewModel Provides screen tracking and in-app review handling
 */
@Composable
fun ScheduledPaymentCanceledScreen(
    onOkay: (String) -> Unit = { },
    amount: String = "$0",
    amountType: String = "Payment",
    viewModel: ScheduledPaymentViewModel = viewModel()
) {
    // Screen name used for analytics; set from the payment type once the screen is shown.
    var screenName = "Mybill_Billing&paymenthistory_One_time_payment_cancel_confirmation"

    val lifecycleOwner = LocalLifecycleOwner.current
    // The cast throws if this screen is hosted outside MainActivity; the review request below
    // needs that activity.
    val activity = LocalContext.current as MainActivity

    /**
     * Determines appropriate [screenName] value to use for the Scheduled Payment Cancellation page.
     * Logs & tracks the page view using the determined screen name.
     */
    LaunchedEffect(true) {
        // Any amountType other than the two known values keeps the one-time name, matching the
        // label fallback further down.
        if (amountType == "PAYMENT_POSTED_ONETIME_PAYMENT") {
            screenName = "Mybill_Billing&paymenthistory_One_time_payment_cancel_confirmation"
        } else if (amountType == "PAYMENT_POSTED_AUTO_PAYMENT") {
            screenName = "Mybill_Billing&paymenthistory_Auto_pay_cancel_confirmation"
        }

        // Logging, tracking and the account refresh all receive the same resolved name, so their
        // records agree.
        CMAAnalytics.logScreen(screenName)
        viewModel.trackScreen(screenName)
        viewModel.refreshBillAccount(screenName = screenName)
    }

    /**
     * Collects the review timer state from the [viewModel] and requests in-app review when it is `true`
     */
    LaunchedEffect(viewModel.reviewState) {
        // This collection runs until the effect leaves composition, and restarts only if a
        // different reviewState instance is supplied.
        viewModel.reviewState.collect { timerCompleted ->
            Timber.tag("PReview").i("timerCompleted.collect %s ", timerCompleted)
            // Only true emissions request a review; false emissions are logged and otherwise
            // ignored.
            if (timerCompleted) {
                viewModel.requestAppReview(context = activity, screenName = screenName)
            }
        }
    }

    /**
     * Builds an observer that stops observing and resets the in-app review request
     * when the lifecycle reaches ON_STOP. The observer is removed when the effect is disposed.
     */
    DisposableEffect(viewModel) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                viewModel.onStop(lifecycleOwner)
                viewModel.resetAppReview()
            }
        }

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    BaseContainer {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(
                    start = AppDimens.screenPadding,
                    top = AppDimens.screenPadding,
                    end = AppDimens.screenPadding,
                    bottom = AppDimens.screenBottomPadding,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(AppDimens.topSpacerHeight))

            // Unknown payment types fall back to the one-time label, just as the screen name falls
            // back to the one-time value.
            val paymentTypeLabel = when (amountType) {
                "PAYMENT_POSTED_ONETIME_PAYMENT" -> stringResource(app.core.R.string.TEXT_STRING_ONE_TIME_PAYMENT)
                "PAYMENT_POSTED_AUTO_PAYMENT" -> stringResource(app.core.R.string.TEXT_STRING_AUTO_PAY)
                else -> stringResource(app.core.R.string.TEXT_STRING_ONE_TIME_PAYMENT)
            }
            // Argument order matters: the amount fills the first format slot and the payment type
            // label fills the second.
            val args = arrayOf(amount, paymentTypeLabel)
            Text(
                text = stringResource(app.core.R.string.string_pc_54_scheduled_payment_canceled_successfully, *args),
                style = Typography.textStyle2,
            )

            // The weighted spacer takes the leftover height, which pins the Okay button to the
            // bottom of the column.
            Spacer(modifier = Modifier.weight(1f))

            // Okay always passes the Home route, whatever type of payment was canceled.
            standardButton(
                text = stringResource(app.core.R.string.TEXT_BUTTON_NAME_OK),
                horizontalPadding = 18.5f.dp,
                verticalPadding = 18.5f.dp,
                onClick = {
                    CMAAnalytics.logAction(screenName, "Okay")
                    onOkay(NavRoute.PopToHomeScreen.route)
                },
            )
        }
    }
}
