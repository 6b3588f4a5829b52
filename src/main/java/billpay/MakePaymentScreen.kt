/*
 * Builds the Compose screen where a user reviews a bill payment's amount, date and method and then
 * submits it. Render reads bill data and a pay-now UI state from BillPayViewModel. On each
 * recomposition it derives labels and warnings from that data, and it hands taps either to the
 * view model or to the onNavigate callback. Several LaunchedEffect blocks keyed on true run once
 * per entry into composition: they reset the PaymentAnimationState, collect payment results and
 * navigation events, consume a saved-state retry flag and log one analytics screen. A
 * DisposableEffect ties the view model's onStart and onStop to the host lifecycle, and the
 * navigation taps go through noRippleClickable, which drops repeated taps.
 */
package billpay

import android.widget.Toast
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import com.google.gson.Gson
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Constants
import com.zentano.cma.feature_billpay.data.model.PaymentMethodItemViewData
import app.ui.components.StandardText
import app.ui.components.CloseButton
import app.ui.components.PaymentAnimationState
import app.ui.components.PaymentStatusAnimation
import app.ui.components.PrimaryButton
import app.ui.components.BaseContainer
import app.billpay.util.BillPayFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.navigation.Screen
import shared.SharedViewModel
import state.BillPayNavEvent
import state.PayNowEvent
import app.theme.AppTypography
import app.theme.ColorPalette.textPrimary as PaymentMethodTextColor
import app.theme.ColorPalette.screenBackground as ScreenBackgroundColor
import app.theme.AppDimens.screenPadding
import app.theme.AppDimens.spaceLarge
import app.theme.AppDimens.spaceMedium
import app.theme.AppDimens.spaceSmall
import app.theme.AppDimens.spaceTiny
import app.theme.AppDimens.spaceExtraSmall as spaceXSmall
import timber.log.Timber
import java.time.LocalDate

/**
 * A singleton that holds the screen composable and its click modifier. Because it is an object,
 * its one mutable field is shared by every composition of Render.
 */
object MakePaymentScreen {

    /**
     * Assigned from the composition local on every recomposition of Render and reset to null when
     * the lifecycle DisposableEffect is disposed. Nothing else in this object reads it.
     */
    private var backPressedDispatcher: OnBackPressedDispatcher? = null

    /**
     * paymentMethodItem, when non-null, takes precedence over the view model's default method for
     * the displayed name and the chooser route. navController is required because the screen reads
     * and writes savedStateHandle entries on both the previous and the current back stack entries.
     */
    @Composable
    fun Render(
        onNavigate: (String) -> Unit = {},
        billPayViewModel: BillPayViewModel = hiltViewModel(),
        sharedViewModel: SharedViewModel = hiltViewModel(),
        isRetryPayment: Boolean = false,
        navController: NavController,
        isEditPayment: Boolean = false,
        paymentMethodItem: PaymentMethodItemViewData? = null,
        isFromAutoPay: Boolean = false
    ) {
        // Re-read on every recomposition so the field follows the current owner. It is null when
        // no dispatcher owner is provided.
        backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current
        // The cast throws ClassCastException if the hosting context is not a MainActivity. The
        // activity is used only as the context for the minimum-amount Toast.
        val activity = LocalContext.current as MainActivity

        // This runs during composition rather than in an effect, so setNewPaymentMethodItem is
        // called again on every recomposition while the item is non-null.
        if (paymentMethodItem != null) {
            billPayViewModel.setNewPaymentMethodItem(paymentMethodItem)
        }

        // A snapshot of the current pay-now state. Its isLoading drives the loading effect below
        // and decides whether the primary button is composed.
        val payNowUiState = billPayViewModel.payNowUiStateFlow.value
        // Holds the loading, success and failure flags that PaymentStatusAnimation renders and
        // that the payment-result collector sets.
        val animationState = remember { PaymentAnimationState() }

        // Clear any animation flags left over from a previous visit
        LaunchedEffect(key1 = true) {
            if (animationState.isLoading) {
                animationState.isLoading = false
            }
            if (animationState.isSuccess) {
                animationState.isSuccess = false
            }
            if (animationState.isFailure) {
                animationState.isFailure = false
            }
        }

        // Filled during composition with the name shown in the payment-method row, then read when
        // the method arrow is tapped. If it is still empty at that point, Constants.NO_PAY_METHOD
        // is put into the route instead.
        var selectedPaymentName: String? = ""
        Gson()

        // Re-runs whenever isLoading changes. Every run sets the close-visibility flag on
        // HomeAnimateState, but the effect only ever turns the loading animation on. A change from
        // false to true sets animationState.isLoading, and a change from true to false leaves that
        // flag as it was.
        LaunchedEffect(key1 = payNowUiState.isLoading) {
            HomeAnimateState.isAnimateCloseVisible = true
            if (payNowUiState.isLoading) {
                animationState.isLoading = true
            }
        }

        // One-shot gate shared by the system back handler and the close button. Each of them
        // clears the gate after navigating, so a second back press or close tap does not navigate
        // again.
        val isBackEnabled = remember { mutableStateOf(true) }
        // This literal is never shown, because both branches of the date comparison below
        // overwrite it before it is read.
        var selectedDateText = "Today"

        // Collects payment results for as long as the screen stays composed. On success it sets
        // the success animation flag, notifies the shared view model and refreshes bill details.
        // On failure it shows the failure animation, clears the in-progress flag, refreshes bill
        // details and sends the event back into the view model. A pending result is only sent
        // back, and other event types are ignored.
        LaunchedEffect(key1 = true) {
            billPayViewModel.payNowEventFlow.collect { event ->
                when (event) {
                    is PayNowEvent.PaymentSuccess -> {
                        animationState.isSuccess = true
                        sharedViewModel.onPaymentSuccess()
                        sharedViewModel.refreshBillDetails()
                    }
                    is PayNowEvent.PaymentFailure -> {
                        animationState.isFailure = true
                        billPayViewModel.setInProgress(false)
                        sharedViewModel.refreshBillDetails()
                        billPayViewModel.onPayNowEvent(PayNowEvent.PaymentFailure)
                    }
                    is PayNowEvent.PaymentPending -> {
                        billPayViewModel.onPayNowEvent(PayNowEvent.PaymentPending)
                    }
                    else -> {}
                }
            }
        }

        LaunchedEffect(key1 = true) {
            // The previous back stack entry's saved state may carry a flag marking a second 401
            // response. A missing entry, a missing handle or a missing value all read as false.
            val isSecondTime401Error = navController.previousBackStackEntry
                ?.savedStateHandle
                ?.get<Boolean>("error_401_generic_2_time") ?: false
            if (isSecondTime401Error) {
                billPayViewModel.secondTimeErrorRetry()
                // The flag is reset after use so that re-entering this screen does not call
                // secondTimeErrorRetry again for the same flag.
                navController.previousBackStackEntry?.savedStateHandle?.set("error_401_generic_2_time", false)
            }
            Timber.tag("OTP").d("MakePaymentScreen isSecondTime401Error = %s", isSecondTime401Error)
        }

        // Back navigates to the bill-pay route. The callback launches on a new main-thread scope
        // that is not tied to the composition. isBackEnabled is cleared after onNavigate, which
        // disables this handler so that later presses go to the dispatcher's other callbacks.
        BackHandler(enabled = isBackEnabled.value) {
            CoroutineScope(Dispatchers.Main).launch {
                onNavigate(Screen.BillPay.route)
                isBackEnabled.value = false
            }
        }

        // Keyed on lifecycleOwner, so the observer is re-registered if the owner changes. ON_START
        // copies the shared view model's selection flag into the bill view model before calling
        // onStart, and ON_STOP calls onStop. Because addObserver replays events up to the
        // lifecycle's current state, ON_START also fires at registration when the owner is already
        // started.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        billPayViewModel.setPaymentSelected(sharedViewModel.isSelected())
                        billPayViewModel.onStart(lifecycleOwner)
                    }
                    Lifecycle.Event.ON_STOP -> {
                        billPayViewModel.onStop(lifecycleOwner)
                    }
                    else -> {}
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                // On dispose the effect logs an analytics event, removes the observer and clears
                // the stored dispatcher field.
                CMAAnalytics.logEvent("autopay_home_page", "OnDispose")
                lifecycleOwner.lifecycle.removeObserver(observer)
                backPressedDispatcher = null
            }
        }

        // Replaced below by either the pay-now label or the schedule label, depending on the
        // selected date.
        var buttonText = stringResource(id = R.string.button_make_payment)

        // Forwards the route of each Navigate event to onNavigate. Other navigation event types
        // are dropped.
        LaunchedEffect(key1 = true) {
            billPayViewModel.navigationEventFlow.collect { event ->
                if (event is BillPayNavEvent.Navigate) {
                    onNavigate(event.route)
                }
            }
        }

        // selectedDate must be an ISO yyyy-MM-dd string, because LocalDate.parse throws
        // DateTimeParseException on anything else and that would fail composition. Only today's
        // date gets the "today" label and the pay-now button text. Any other date, past or future,
        // shows the raw string here and the schedule label.
        if (LocalDate.parse(billPayViewModel.billData.selectedDate) == LocalDate.now()) {
            selectedDateText = stringResource(id = R.string.label_today)
            buttonText = stringResource(id = R.string.button_pay_now)
        } else {
            selectedDateText = billPayViewModel.billData.selectedDate
            buttonText = stringResource(id = R.string.button_schedule_payment)
        }

        // Runs on every recomposition. Whenever the stored card has a non-empty name, it is pushed
        // into the view model as the default pay method, which the method row and the pay button
        // both read.
        if (!billPayViewModel.billData.selectedCard.cardNameText.isNullOrEmpty()) {
            billPayViewModel.setDefaultPayMethod(billPayViewModel.billData.selectedCard)
        }

        // Logs one analytics screen name per entry, and only when the bill data has a name. The
        // branch order decides the result: a zero total due comes first. Next, an in-progress
        // partial amount splits on the past-due type. Next, a full amount splits on the deauth
        // state. Anything else logs the scheduled-notification name. Example: with total 50.0,
        // entered 50.0, not in progress and state DE_AUTH_STATE_DEAUTH, the deauth screen name is
        // logged. Amounts are compared as Doubles with ==.
        LaunchedEffect(key1 = true, block = {

            if (billPayViewModel.billData.name.isNotEmpty()){
                if (
                    billPayViewModel.billData.totalAmountDue == 0.0
                ) { CMAAnalytics.logScreen("Mybill_makeapayment_No_payment_due") }
                else if (
                    billPayViewModel.isInProgress() &&
                    billPayViewModel.billData.enteredAmount != billPayViewModel.billData.totalAmountDue
                ) {
                    if (billPayViewModel.billData.dueType == "PAYMENT_DUE_WITH_PAST_DUE") {
                        CMAAnalytics.logScreen("Mybill_makeapayment_past_due_+30")
                    } else {
                        CMAAnalytics.logScreen("Mybill_makeapayment_scheduled_payment_notification")
                    }
                }
                else if (
                    billPayViewModel.billData.enteredAmount == billPayViewModel.billData.totalAmountDue
                ) {
                    if (billPayViewModel.billData.deAuthState == "DE_AUTH_STATE_DEAUTH") {
                        CMAAnalytics.logScreen("billing_deauth_service_suspended_makeapayment")
                    }  else { CMAAnalytics.logScreen("Mybill_makeapayment_payment_due")  }
                } else {  CMAAnalytics.logScreen("Mybill_makeapayment_scheduled_payment_notification") }
            }

        })

        // BaseContainer receives two columns: a scrolling column holding the amount, date and
        // method sections, then a bottom-arranged column holding the status animation, the primary
        // button and the close button. In the first column, background comes after padding, so the
        // colour fills only the area inside the 20 dp side padding.
        BaseContainer {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp)
                    .background(ScreenBackgroundColor)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = screenPadding, bottom = screenPadding),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.label_payment_info),
                        textAlign = TextAlign.Left,
                        style = AppTypography.screenTitle
                    )
                }

                Column(modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp)) {
                    Text(
                        text = stringResource(id = R.string.label_makepayment_paymentamount),
                        modifier = Modifier.padding(top = 10.dp),
                        textAlign = TextAlign.Left,
                        style = AppTypography.sectionLabel
                    )
                    Spacer(modifier = Modifier.height(spaceSmall))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(ScreenBackgroundColor)
                            .padding(0.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The entered amount is formatted with the bill's currency code. The
                        // chevron next to it opens the edit-amount screen through the debounced
                        // click.
                        Text(
                            text = BillPayFormatter.formatCurrency(
                                billPayViewModel.billData.enteredAmount,
                                billPayViewModel.billData.currencyCode
                            ),
                            modifier = Modifier,
                            textAlign = TextAlign.Left,
                            style = AppTypography.fieldValue
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        Image(
                            painter = painterResource(id = R.drawable.ic_arrow_right),
                            contentDescription = "",
                            modifier = Modifier.noRippleClickable {
                                onNavigate(Screen.EditPaymentAmount.route)
                            }
                        )
                    }
                    Spacer(modifier = Modifier.height(spaceSmall))

                    // Remembered, and written only while no success is showing. Once isSuccess is
                    // true, the last message computed before success stays on screen instead of
                    // being cleared. Branch order matters: zero due wins first, then predeauth
                    // with a partial amount, then deauth regardless of amount, then past due with
                    // a partial amount, then in progress with a partial amount. A full amount
                    // gives an empty message, and anything else gives the total-due message.
                    var warningMessage by remember { mutableStateOf("") }
                    if (!animationState.isSuccess) {
                        val billData = billPayViewModel.billData
                        warningMessage = if (billData.totalAmountDue == 0.0) {
                            stringResource(id = R.string.msg_makepayment_no_payment_due)
                        } else if (
                            billData.deAuthState == "DE_AUTH_STATE_PREDEAUTH" &&
                            billData.enteredAmount != billData.totalAmountDue
                        ) {
                            stringResource(id = R.string.msg_makepayment_predeauth, billData.pastDueAmountText)
                        } else if (billData.deAuthState == "DE_AUTH_STATE_DEAUTH") {
                            stringResource(id = R.string.msg_makepayment_deauth, billData.pastDueAmountText)
                        } else if (
                            billData.dueType == "PAYMENT_DUE_WITH_PAST_DUE" &&
                            billData.enteredAmount != billData.totalAmountDue
                        ) {
                            stringResource(id = R.string.msg_makepayment_past_due, billData.totalAmountDueText)
                        } else if (
                            billPayViewModel.isInProgress() &&
                            billData.enteredAmount != billData.totalAmountDue
                        ) {
                            // The remaining balance is the total due minus the already scheduled
                            // amount, and any result at or below zero shows as "$0". Example:
                            // total 120.0 with 45.5 scheduled gives 74.5, which is shown as
                            // "$74.50".
                            val remainingAmount = billData.totalAmountDue - billPayViewModel.getScheduledAmount()
                            val remainingText = if (remainingAmount <= 0.0) {
                                "\$0"
                            } else {
                                "\$" + String.format("%.2f", remainingAmount)
                            }
                            stringResource(id = R.string.msg_makepayment_remaining_balance, remainingText)
                        } else if (billData.enteredAmount == billData.totalAmountDue) {
                            ""
                        } else {
                            stringResource(id = R.string.msg_makepayment_total_due, billData.totalAmountDueText)
                        }
                    }
                    Text(
                        text = warningMessage,
                        modifier = Modifier,
                        textAlign = TextAlign.Left,
                        style = AppTypography.infoMessage
                    )
                    // The red past-due line appears only for PAYMENT_DUE_WITH_PAST_DUE bills when
                    // the entered amount differs from the total. When the bill is paid in full, an
                    // empty Text keeps the slot.
                    if (billPayViewModel.billData.dueType == "PAYMENT_DUE_WITH_PAST_DUE") {
                        if (billPayViewModel.billData.enteredAmount == billPayViewModel.billData.totalAmountDue) {
                            Text(
                                text = "",
                                modifier = Modifier,
                                textAlign = TextAlign.Left,
                                style = AppTypography.infoMessage
                            )
                        } else {
                            Text(
                                text = stringResource(
                                    id = R.string.label_makepayment_past_due_amount,
                                    billPayViewModel.billData.pastDueAmountText
                                ),
                                modifier = Modifier,
                                textAlign = TextAlign.Left,
                                style = AppTypography.errorMessage
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(spaceLarge))

                Column(modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp)) {
                    Text(
                        text = stringResource(id = R.string.label_makepayment_date_of_payment),
                        modifier = Modifier,
                        textAlign = TextAlign.Left,
                        style = AppTypography.sectionLabel
                    )
                    Spacer(modifier = Modifier.height(spaceSmall))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(ScreenBackgroundColor)
                            .padding(0.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Compares against the localized "today" label, which was assigned above
                        // only when the selected date is today. Any other date is parsed again and
                        // formatted for display.
                        val dateText = if (selectedDateText == stringResource(id = R.string.label_today)) {
                            selectedDateText
                        } else {
                            BillPayFormatter.formatLocalDate(LocalDate.parse(billPayViewModel.billData.selectedDate))
                        }
                        StandardText(
                            modifier = Modifier,
                            text = dateText,
                            textAlign = TextAlign.Left,
                            style = AppTypography.fieldValue
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        // The date chevron is not composed for DE_AUTH_STATE_DEAUTH accounts, so
                        // the date cannot be changed from here in that state. A tap stores the
                        // origin under the "screen name" key on the current entry before
                        // navigating.
                        if (billPayViewModel.billData.deAuthState != "DE_AUTH_STATE_DEAUTH") {
                            Image(
                                painter = painterResource(id = R.drawable.ic_arrow_right),
                                contentDescription = "",
                                modifier = Modifier.noRippleClickable {
                                    navController.currentBackStackEntry?.savedStateHandle
                                        ?.set("screen name", "make payment")
                                    onNavigate(Screen.ChoosePaymentDate.route)
                                }
                            )
                        }
                    }

                    // Due date comes as an ISO date-time; only the date part is compared
                    val dueDateOnly = billPayViewModel.billData.dueDate?.split("T")?.get(0)
                    // Splitting on "T" keeps the date part, and a value without "T" is used whole.
                    // The notice appears only when the selected date is strictly after the due
                    // date, so paying on the due date itself shows nothing. It is also skipped for
                    // NO_PAYMENT_DUE bills.
                    if (dueDateOnly != null && billPayViewModel.billData.dueType != "NO_PAYMENT_DUE") {
                        if (LocalDate.parse(billPayViewModel.billData.selectedDate) > LocalDate.parse(dueDateOnly)) {
                            Spacer(modifier = Modifier.height(spaceSmall))
                            Text(
                                text = stringResource(
                                    id = R.string.msg_makepayment_after_due_date,
                                    BillPayFormatter.formatLocalDate(LocalDate.parse(dueDateOnly))
                                ),
                                modifier = Modifier,
                                textAlign = TextAlign.Left,
                                style = AppTypography.infoMessage
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(spaceLarge))

                Column(modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp)) {
                    Text(
                        text = stringResource(id = R.string.label_makepayment_payment_method),
                        modifier = Modifier,
                        textAlign = TextAlign.Left,
                        style = AppTypography.sectionLabel
                    )
                    Spacer(modifier = Modifier.height(spaceSmall))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(ScreenBackgroundColor)
                            .padding(0.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon is drawn only for a positive drawable id. A zero id, or a
                        // missing method or icon, leaves the row without an image.
                        billPayViewModel.defaultPayMethod?.cardIcon?.let { cardIcon ->
                            if (cardIcon > 0) {
                                painterResource(id = cardIcon)?.let { painter ->
                                    Image(
                                        painter = painter,
                                        contentDescription = "",
                                        modifier = Modifier
                                            .width(47.dp)
                                            .height(32.dp),
                                        contentScale = ContentScale.FillBounds
                                    )
                                }
                            }
                        }
                        // weight(1f) gives this column the width left over between the icon and
                        // the chevron.
                        Column(
                            modifier = Modifier
                                .padding(start = spaceMedium, end = spaceXSmall)
                                .weight(1f),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The passed-in item wins over the view model default. Names longer
                            // than 12 characters go through getTruncatedCardName, while 12 or
                            // fewer are shown unchanged. Whichever name is shown is also recorded
                            // for the chooser route. A null name shows nothing and leaves the
                            // recorded name unchanged.
                            if (paymentMethodItem != null) {
                                paymentMethodItem.displayName?.let { displayName ->
                                    selectedPaymentName = displayName
                                    Text(
                                        text = if (displayName.length > 12) {
                                            billPayViewModel.getTruncatedCardName(displayName)
                                        } else {
                                            displayName
                                        },
                                        color = PaymentMethodTextColor,
                                        maxLines = 1,
                                        style = AppTypography.fieldValue
                                    )
                                }
                            } else {
                                billPayViewModel.defaultPayMethod?.cardNameText?.let { cardNameText ->
                                    selectedPaymentName = cardNameText
                                    Text(
                                        text = if (cardNameText.length > 12) {
                                            billPayViewModel.getTruncatedCardName(cardNameText)
                                        } else {
                                            cardNameText
                                        },
                                        color = PaymentMethodTextColor,
                                        maxLines = 1,
                                        style = AppTypography.fieldValue
                                    )
                                }
                            }
                        }
                        // A tap writes two origin strings and the scheduled-payment flag into the
                        // current entry's saved state, and hands the current default method and
                        // the bill name to updateSelectedCard. It then sets
                        // AppState.identifyChoosePaymentFlow to 5 and navigates. Example: for a
                        // name "Card 1234", the route becomes the chooser route followed by "/Card
                        // 1234/choose payment from make payment".
                        Image(
                            painter = painterResource(id = R.drawable.ic_arrow_right),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(bottom = spaceTiny)
                                .noRippleClickable {
                                    navController.currentBackStackEntry?.savedStateHandle
                                        ?.set("screen name", "choose payment from make payment")
                                    navController.currentBackStackEntry?.savedStateHandle
                                        ?.set("choose payment screen key", "choose payment from make payment")
                                    billPayViewModel.updateSelectedCard(
                                        billPayViewModel.defaultPayMethod,
                                        billPayViewModel.billData.name
                                    )
                                    navController.currentBackStackEntry?.savedStateHandle
                                        ?.set("is scheduled payment", billPayViewModel.isScheduledPayment())
                                    AppState.identifyChoosePaymentFlow = 5
                                    if (selectedPaymentName.isNullOrEmpty()) {
                                        selectedPaymentName = Constants.NO_PAY_METHOD
                                    }
                                    onNavigate(
                                        Screen.ChoosePaymentMethod.route + "/" + selectedPaymentName +
                                            "/choose payment from make payment"
                                    )
                                }
                        )
                    }
                }
            }

            // Arrangement.Bottom within a full-height column pins the animation and the buttons to
            // the bottom of the available area.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(start = screenPadding, end = screenPadding),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // Only the end of the failure animation is reported back, as
                        // FailureDismissed. The end of the success and loading animations triggers
                        // nothing here.
                        PaymentStatusAnimation(
                            state = animationState,
                            onSuccessFinished = {},
                            onFailureFinished = {
                                billPayViewModel.onPayNowEvent(PayNowEvent.FailureDismissed)
                            },
                            onLoadingFinished = {}
                        )
                    }
                    // The button is hidden while the snapshot says loading. The click handler
                    // checks the live flow value again, because the snapshot can be stale by the
                    // time of the tap.
                    if (!payNowUiState.isLoading) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // The click always logs the action. It then does nothing if a payment
                            // is already loading or no method name is set. Otherwise it updates
                            // deauth details and checks the amount and the date. For a strictly
                            // future date, it clears payImmediately, marks the payment in progress
                            // and schedules it. Today or a past date takes the immediate path.
                            // Unsaved methods split into new bank and new card calls, passing true
                            // when scheduling and false when paying now. Saved methods call
                            // createSchedulePayment or getImmediatePayment.
                            PrimaryButton(
                                text = buttonText,
                                onClick = {
                                    CMAAnalytics.logAction("mybill_make_payment", "make_payment_pay_now")
                                    if (!billPayViewModel.payNowUiStateFlow.value.isLoading) {
                                        if (!billPayViewModel.defaultPayMethod.cardNameText.isNullOrEmpty()) {
                                            billPayViewModel.updateDeAuthDetails()
                                            // Amounts below 1.0 only show a Toast and send no
                                            // request. Example: 0.99 is rejected, and exactly 1.0
                                            // goes on to the date check.
                                            if (billPayViewModel.billData.enteredAmount < 1.0) {
                                                Toast.makeText(
                                                    activity,
                                                    R.string.msg_minimum_payment_amount,
                                                    Toast.LENGTH_LONG
                                                ).show()
                                            } else if (
                                                LocalDate.parse(billPayViewModel.billData.selectedDate) > LocalDate.now()
                                            ) {
                                                // Future date: schedule the payment
                                                billPayViewModel.setPayImmediately(false)
                                                billPayViewModel.setInProgress(true)
                                                if (billPayViewModel.defaultPayMethod.isPayMethodNotSavedToAccount) {
                                                    if (billPayViewModel.defaultPayMethod.isPayMethodBankETF) {
                                                        billPayViewModel.payOneTimeWithNewBankNoSave(true)
                                                    } else {
                                                        billPayViewModel.payWithNewCard(true)
                                                    }
                                                } else {
                                                    billPayViewModel.createSchedulePayment()
                                                }
                                            } else {
                                                billPayViewModel.setPayImmediately(true)
                                                billPayViewModel.setInProgress(true)
                                                if (billPayViewModel.defaultPayMethod.isPayMethodNotSavedToAccount) {
                                                    if (billPayViewModel.defaultPayMethod.isPayMethodBankETF) {
                                                        billPayViewModel.payOneTimeWithNewBankNoSave(false)
                                                    } else {
                                                        billPayViewModel.payWithNewCard(false)
                                                    }
                                                } else {
                                                    billPayViewModel.getImmediatePayment()
                                                }
                                            }
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(10.dp))
                // Close navigates to MyBill only while the shared gate is open, then closes it.
                // After a back press or a close tap has navigated, further close taps do nothing.
                CloseButton(
                    onClick = {
                        CoroutineScope(Dispatchers.Main).launch {
                            if (isBackEnabled.value) {
                                onNavigate(Screen.MyBill.route)
                                isBackEnabled.value = false
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * composed gives each use site its own remembered lastClickTime and interaction source, and
     * indication = null means no ripple is drawn. Because lastClickTime starts at 0, the first tap
     * always runs.
     */
    private fun Modifier.noRippleClickable(
        enabled: Boolean = true,
        onClick: () -> Unit
    ): Modifier = composed {
        var lastClickTime by remember { mutableLongStateOf(0L) }

        clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = enabled
        ) {
            // Ignore repeated taps within one second
            val currentTime = System.currentTimeMillis()
            // The gap must be strictly greater than 1000 ms. Example: taps at t, t+400 and t+1200
            // run the first and third. A tap exactly 1000 ms after the last accepted one is
            // dropped. Only accepted taps move lastClickTime forward.
            if (currentTime - lastClickTime > 1000) {
                lastClickTime = currentTime
                onClick()
            }
        }
    }
}
