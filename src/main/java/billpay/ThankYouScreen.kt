/*
 * Shows the confirmation screen after a bill is paid: a top area with the paid amount, date and
 * card, and a lower card asking whether to turn on automatic payment. On entry it schedules a
 * delayed app-rating prompt and screen log, and collects two view-model event streams. Navigation
 * routes from one stream go to the caller, and a logout from the other triggers an in-app review
 * request. While composed, it forwards the host lifecycle's start and stop to the view model. The
 * latest composition's back dispatcher is kept in a field of the object, and the decline button
 * uses it to leave the screen.
 */
package billpay

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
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
import com.zentano.cma.R
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.components.standardButton
import app.ui.UiEvent
import kotlinx.coroutines.delay
import app.review.AppReviewHelper
import app.theme.Typography
import app.theme.ColorPalette.cardBackground
import app.theme.ColorPalette.textPrimary as cardTextColor
import app.theme.ColorPalette.secondaryButtonText as declineButtonTextColor
import app.theme.ColorPalette.onTertiary
/**
 * Being an object, its one dispatcher field is shared by every composition of the screen, so two
 * live compositions would overwrite each other's value.
 */
object ThankYouScreen {
    /**
     * Written on every composition and read only by the decline button; null when no dispatcher
     * owner is provided or after the screen leaves composition.
     */
    private var backPressedDispatcher: OnBackPressedDispatcher? = null

    @Composable
    fun render(
        onNavigate: (String) -> Unit = {},
        viewModel: AutoPayViewModel = hiltViewModel()
    ) {
        // The cast throws ClassCastException unless the screen is hosted in that activity type;
        // the activity is needed later to request a review.
        val context = LocalContext.current as MainActivity
        // Tag used by the dispose log and both button logs; those lambdas capture this local, so
        // they use whatever value it holds when they run.
        var screenName = "quickpay_card_information_payment_success"
        backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // Cleared when the screen leaves composition, unless a newer composition has replaced it.
        val currentDispatcher = backPressedDispatcher
        DisposableEffect(currentDispatcher) {
            onDispose {
                // Reference check matters because of ordering: the new composition writes the
                // field before the old effect is disposed, so clearing unconditionally would wipe
                // the newer dispatcher.
                if (backPressedDispatcher === currentDispatcher) backPressedDispatcher = null
            }
        }
        val lifecycleOwner = LocalLifecycleOwner.current

        // Constant key: the three effects below start once when the screen enters composition and
        // are never restarted by recomposition, only cancelled when it leaves.
        val bool = true
        LaunchedEffect(bool) {
            // If the screen leaves composition within these 500 ms, the coroutine is cancelled, so
            // neither the rating prompt nor the screen log happens.
            delay(500L)
            viewModel.showAppRatingOnBillPaid()
            screenName = "quickpay_card_information_payment_success"
            CMAAnalytics.logScreen("quickpay_card_information_payment_success")
            delay(200L)
        }

        // Runs for as long as the screen is composed; only NavigateTo events reach the caller, as
        // their route string, and other event types are dropped.
        LaunchedEffect(bool) {
            viewModel.navEventsFlow.collect { event ->
                if (event is UiEvent.NavigateTo)
                    onNavigate(event.route)
            }
        }

        LaunchedEffect(bool) {
            // A separate stream from the one above, collected in its own coroutine so neither
            // collection blocks the other; a Logout event asks for an in-app review against the
            // activity obtained at the top.
            viewModel.getNavigationEvents().collect { event ->
                if (event is UiEvent.Logout) {
                    AppReviewHelper.requestReview(context)
                }
            }
        }

        DisposableEffect(lifecycleOwner) {
            // Only ON_START and ON_STOP are forwarded, each with the owner itself; other lifecycle
            // events are ignored.
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    viewModel.onStart(lifecycleOwner)
                } else if (event == Lifecycle.Event.ON_STOP) {
                    viewModel.onStop(lifecycleOwner)
                }
            }
            // A newly added observer is brought up to the lifecycle's current state, so if the
            // screen appears in an already started lifecycle, the view model still receives
            // ON_START at once.
            lifecycleOwner.lifecycle.addObserver(observer)
            // Keyed on the owner: if the owner changes, this runs first for the old one, logging
            // the dispose and detaching that observer before a new observer is attached to the new
            // owner.
            onDispose {
                CMAAnalytics.logEvent(screenName, "OnDispose")
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        ConstraintLayout(
            modifier = Modifier
                .background(onTertiary)
                .fillMaxSize(),
        ) {
            // Weights split the column's height between the top area and the card in a 1.2 to 0.8
            // ratio, for example 480 dp and 320 dp out of 800 dp.
            Column(
                modifier = Modifier.fillMaxSize(),
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(onTertiary)
                        .weight(1.2f),
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .padding(start = 20.dp, top = 37.dp),
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 20.dp, bottom = 20.dp),
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_payment_success),
                                contentDescription = "",
                                contentScale = ContentScale.Crop,
                            )
                            Text(
                                text = stringResource(R.string.autopay_next_bill_paid_message),
                                modifier = Modifier.padding(start = 20.dp, end = 28.dp),
                                style = Typography.textStyle2,
                            )
                        }
                        // Each label is followed by its value 5 dp below it; the first label sits
                        // 30 dp under the message row, and the later labels sit 20 dp under the
                        // value before them.
                        Text(
                            text = stringResource(R.string.autopay_payment_amount_label),
                            modifier = Modifier.padding(top = 30.dp),
                            style = Typography.textStyle66
                        )
                        Text(
                            text = viewModel.autoPayState.value.autoPayStmtBalance.value,
                            modifier = Modifier.padding(top = 5.dp),
                            style = Typography.textStyle70
                        )
                        Text(
                            text = stringResource(R.string.autopay_payment_date_label),
                            modifier = Modifier.padding(top = 20.dp),
                            style = Typography.textStyle66
                        )
                        Text(
                            text = viewModel.autoPayState.value.amountPaidDate.value,
                            modifier = Modifier.padding(top = 5.dp),
                            style = Typography.textStyle70
                        )
                        Text(
                            text = stringResource(R.string.autopay_payment_method_label),
                            modifier = Modifier.padding(top = 20.dp),
                            style = Typography.textStyle66
                        )

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 12.dp, end = 20.dp),
                        ) {
                            Image(
                                painter = painterResource(id = viewModel.autoPayState.value.autoPayCardIcon.collectAsState().value),
                                contentDescription = "",
                                modifier = Modifier
                                    .width(35.dp)
                                    .height(25.dp),
                                contentScale = ContentScale.Crop,
                            )
                            Text(
                                text = viewModel.autoPayState.value.autoPayCardNickname.collectAsState().value,
                                modifier = Modifier.padding(start = 20.dp),
                                style = Typography.textStyle70,
                            )
                        }
                    }
                }

                // Takes the remaining 0.8 share of the height; only its top corners are rounded
                // because it sits at the bottom of the column.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .background(onTertiary)
                        .weight(0.8f),
                    shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .background(cardBackground)
                            .padding(top = 20.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.autopay_requesting_update_message),
                            modifier = Modifier.padding(start = 21.dp, top = 22.dp, end = 41.dp),
                            color = cardTextColor,
                            textAlign = TextAlign.Start,
                            style = Typography.textStyle16,
                        )
                        Text(
                            text = stringResource(R.string.autopay_confirmation_question),
                            modifier = Modifier.padding(start = 21.dp, top = 15.dp, end = 22.dp),
                            color = cardTextColor,
                            textAlign = TextAlign.Start,
                            style = Typography.textStyle66,
                        )
                    }
                    // The buttons share the card with the text column and sit at its bottom.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 20.dp),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        // Confirming logs the action and hands the change to the view model; the
                        // screen itself does not navigate here.
                        standardButton(
                            Modifier.weight(1f),
                            stringResource(R.string.autopay_confirm_button),
                            19.dp,
                            19.dp,
                            onClick = {
                                CMAAnalytics.logAction(screenName,"onclick-Yes,do it")
                                viewModel.updateAutoPay() }
                        )
                        // Declining acts as a back press through the stored dispatcher, so
                        // registered back callbacks or the activity's default back handling decide
                        // where the user goes; with no dispatcher, the safe call means the tap
                        // only logs.
                        standardButton(
                            Modifier.weight(1f),
                            stringResource(R.string.autopay_decline_button),
                            19.dp,
                            19.dp,
                            ButtonDefaults.buttonColors(backgroundColor = onTertiary),
                            textColor = declineButtonTextColor,
                            onClick = {
                                CMAAnalytics.logAction(screenName,"onclick-No,thanks")
                                backPressedDispatcher?.onBackPressed()}
                        )
                    }
                }
            }
        }
    }
}
