/*
 * Shows a confirmation for cancelling a scheduled payment, with Yes and No, Continue buttons above
 * a status bottom sheet. A lifecycle observer pushes the payment details to the view model on each
 * start and stops it on each stop, and it is removed on dispose. Launched effects log the screen
 * once and collect the view model's review, event and result flows through separate collectors.
 * The result collector drives the shared sheet state and the success flag that the layout reads.
 * Yes asks the view model to remove the payment, No goes back, and once the sheet's swipe is
 * enabled the screen switches to an error template that pops to home.
 */
package billpay

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R
import app.ui.components.BaseContainer
import app.ui.components.ButtonHalfWidth
import app.ui.components.showErrorScreenTemplate
import app.ui.components.ExtendedBottomSheetState
import app.ui.components.standardButtonSmall
import app.ui.components.ExtendedBottomSheet
import app.ui.ApiResult
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.Typography
/**
 * This screen for Yes button and No Continue button
 */
@Composable
fun ScheduledPaymentCancelScreen(
    onNavigate: (String) -> Unit = {},
    accountNumber: String = "",
    amount: String = "$0",
    amountName: String = "Payment",
    paymentDate: String = "Sept. 4",
    viewModel: ScheduledPaymentViewModel = hiltViewModel()
) {
    // Null when no back dispatcher owner is provided, in which case No, Continue does nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val lifecycle = LocalLifecycleOwner.current
    // The cast requires the hosting context to be a MainActivity; the activity is handed to the
    // review-flow collector.
    val localContext = LocalContext.current as MainActivity

    // Keyed on the lifecycle owner, so a new owner removes the old observer and registers a fresh
    // one.
    DisposableEffect(lifecycle) {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    // Every "@" in the account number becomes "/", so "12@34" is passed as
                    // "12/34"; details are set again on every start, before onStart.
                    viewModel.setPaymentDetails(
                        accountNumber.replace("@", "/"),
                        amount,
                        amountName
                    )
                    viewModel.onStart(lifecycle)
                }
                Lifecycle.Event.ON_STOP -> {
                    viewModel.onStop(lifecycle)
                    // Runs after onStop on every stop, not only when the screen is left for good.
                    viewModel.resetAppReview()
                }
                else -> Unit
            }
        }
        lifecycle.lifecycle.addObserver(lifecycleObserver)
        // Returned as the effect result; on dispose it logs OnDispose under this tag and then
        // removes the observer.
        LifecycleObserverDisposable(
            logTag = "billing_cancel_scheduled_payment",
            owner = lifecycle,
            observer = lifecycleObserver,
        )
    }
    // The same tag is used for screen tracking, button action logs and the review collector.
    val screenTag = "billing_cancel_scheduled_payment"

    // The key true never changes, so the screen is logged once per entry into composition, not on
    // each recomposition.
    LaunchedEffect(true) {
        // Auto and one-time payments log their own fixed screen names; any other amountName falls
        // back to tracking by screenTag.
        if (amountName == "PAYMENT_POSTED_AUTO_PAYMENT") {
            CMAAnalytics.logScreen("Mybill_Billing&paymenthistory_Auto_pay_cancel_request")
        } else if (amountName == "PAYMENT_POSTED_ONETIME_PAYMENT") {
            CMAAnalytics.logScreen("Mybill_Billing&paymenthistory_One_time_payment_cancel_request")
        } else {
            viewModel.trackScreen(screenTag)
        }
    }

    // Collection restarts if reviewState is a different instance.
    LaunchedEffect(viewModel.reviewState) {
        viewModel.reviewState.collect(TimerCompletedCollector(viewModel, localContext, screenTag))
    }

    // Read during composition; both the loading check and the button visibility use this snapshot.
    val screenState = viewModel.viewState.value

    // Remembered so it survives recomposition; the same instance is shared by ActionEventCollector
    // and the bottom sheet.
    val state = remember { ExtendedBottomSheetState() }
    // Set when the result flow reports Cancelled or Empty; hides the buttons
    val success = remember {
        mutableStateOf(false)
    }

    // Only a change into loading is forwarded; when loading ends, the sheet's loading flag is left
    // as set here.
    LaunchedEffect(screenState.isLoading) {
        if (screenState.isLoading) {
            state.setLoading(true)
        }
    }

    // Runs once; navigation events from the view model reach onNavigate through
    // StateEventCollector.
    LaunchedEffect(key1 = true, block = {
        with(viewModel.eventFlow) {
            collect(StateEventCollector(onNavigate))
        }
    })

    // Runs once; results update the sheet state and the success flag through ActionEventCollector.
    LaunchedEffect(key1 = true, block = {
        with(viewModel.resultFlow) {
            collect(ActionEventCollector(state, viewModel, success))
        }
    })

    BaseContainer {
        // isSwipeEnabled is set by an Empty result, which replaces the confirmation with the error
        // template.
        if (!state.isSwipeEnabled) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(
                        start = AppDimens.standardPadding,
                        top = AppDimens.standardPadding,
                        bottom = AppDimens.bottomPadding,
                        end = AppDimens.standardPadding,
                    )
            ) {
                Spacer(modifier = Modifier.height(AppDimens.topSpacing))
                // The title takes the amount, the payment kind and the date; only
                // "PAYMENT_POSTED_AUTO_PAYMENT" gives the auto_payment string, and any other
                // amountName reads as a one-time payment.
                Text(
                    text = stringResource(
                        R.string.cancel_payment_title,
                        "$amount",
                        when (amountName) {
                            "PAYMENT_POSTED_ONETIME_PAYMENT" -> stringResource(R.string.one_time_payment)
                            "PAYMENT_POSTED_AUTO_PAYMENT" -> stringResource(R.string.auto_payment)
                            else -> stringResource(R.string.one_time_payment)
                        },
                        paymentDate,
                    ),
                    style = Typography.textStyle2,
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = AppDimens.standardPadding,
                        top = AppDimens.standardPadding,
                        bottom = AppDimens.bottomPadding,
                        end = AppDimens.standardPadding,
                    )
            ) {
                Row(
                    modifier = Modifier.fillMaxHeight(),
                    verticalAlignment = Alignment.Bottom,
                ) {
                    // Confirming the status sheet sends Reset back to the view model. Once the cancel
                    // succeeded (Cancelled marks the sheet dragging), TimedOut opens the canceled screen.
                    ExtendedBottomSheet(
                        extendedSheetState = state,
                        onExpand = {},
                        onDismiss = { viewModel.onEvent(ApiResult.Reset) },
                        onCollapse = { viewModel.onEvent(ApiResult.TimedOut) },
                    )
                }
                // The buttons hide while loading and stay hidden once a Cancelled or Empty result
                // sets success.
                if (!success.value && !screenState.isLoading) {
                    Row(
                        modifier = Modifier.fillMaxHeight(),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        // Yes logs the action, then asks the view model to remove the scheduled
                        // payment.
                        standardButtonSmall(
                            Modifier
                                .width(160.dp)
                                .weight(1f),
                            stringResource(R.string.yes),
                            onClick = {
                                CMAAnalytics.logAction(screenTag, "yes")
                                viewModel.removeSchedulePayment()
                            },
                        )

                        Spacer(modifier = Modifier.width(AppDimens.standardPadding))

                        // No, Continue logs the action and goes back through the dispatcher
                        // without calling the view model.
                        standardButtonSmall(
                            Modifier
                                .width(160.dp)
                                .weight(1f),
                            stringResource(R.string.no_continue),
                            onClick = {
                                CMAAnalytics.logAction(screenTag, "No, Continue")
                                backDispatcher?.onBackPressed()
                            },
                        )
                    }
                }
            }
        } else {
            // The first argument pops to the home screen; the message is
            // error_payment_cancel_message only for one-time payments and the alt message
            // otherwise.
            showErrorScreenTemplate(
                { onNavigate(NavRoute.PopToHomeScreen.route) },
                stringResource(R.string.error_title),
                stringResource(
                    if (amountName == "PAYMENT_POSTED_ONETIME_PAYMENT") R.string.error_payment_cancel_message
                    else R.string.error_payment_cancel_message_alt,
                ),
            )
        }
    }
}
