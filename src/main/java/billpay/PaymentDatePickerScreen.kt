/*
 * Renders a payment-date picker with a title, an optional due-date subtitle, a calendar and
 * Done/Cancel buttons, all fed from BillPayViewModel's billData. The chosen date and calendar page
 * stay in Compose state until Done writes them to the view model through insertBillingDetails.
 * Done then either navigates up or, for a non-bank method that passes the expiry check, hands card
 * data to the previous back stack entry's savedStateHandle and routes to an expiry screen. The
 * "screen name" key in the current entry decides whether Back and Cancel reset the stored date to
 * today. A lifecycle observer forwards start, resume and stop events to the view model.
 */
package billpay

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import app.billpay.util.BillPayFormatter
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.CalendarComponent
import app.ui.components.smallBorderedButton
import app.ui.components.standardButtonSmall
import com.zentano.cma.core.util.CMAAnalytics
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Being an object, this holds one backPressedDispatcher shared by every call to render, which is
 * why the field is cleared only by the composition that set it.
 */
object PaymentDatePickerScreen {
    private var backPressedDispatcher: OnBackPressedDispatcher? = null

    @Composable
    fun render(
        onRoute: (String) -> Unit = {},
        viewModel: BillPayViewModel = hiltViewModel(),
        navController: NavController
    ) {
        // Read on every recomposition, not remembered, so a value written into the current entry's
        // savedStateHandle (as Done does below) is picked up when this entry is shown again; it
        // falls back to an empty string when the key is absent.
        var screenName = ""
            navController.currentBackStackEntry?.savedStateHandle?.let {
                screenName = it.get<String?>("screen name")?.toString() ?: ""
            }
        // Becomes true only after a calendar date is tapped and false again on Cancel; Done saves
        // the calendar page only while it is true.
        var calendarPage by remember { mutableStateOf(false) }
        // billData.selectedDate must be ISO yyyy-MM-dd text, since LocalDate.parse throws on
        // anything else.
        var selectedDate by remember { mutableStateOf(LocalDate.parse(viewModel.billData.selectedDate)) }
        var isDateConfirmed by remember { mutableStateOf(true) }
        val lifecycleOwner = LocalLifecycleOwner.current
        // Arriving from "make payment" with a named bill, the date is synced once from the view
        // model; clearing isDateConfirmed stops later recompositions from overwriting the user's
        // pick.
        if (screenName == "make payment" && viewModel.billData.name.isNotEmpty() && isDateConfirmed) {
            selectedDate = LocalDate.parse(viewModel.billData.selectedDate)
            isDateConfirmed = false
        }

        val backScope = rememberCoroutineScope()
        // Once the back handler runs it disables itself, so further presses go to other registered
        // callbacks instead of repeating the insert and navigateUp.
        var backHandled by remember { mutableStateOf(false) }
        // Reassigned on every recomposition so onCancel can send a back press through the
        // dispatcher of the current composition.
        backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val currentDispatcher = backPressedDispatcher
        // Keyed on the dispatcher, so on disposal the shared field is cleared only if it still
        // holds this composition's dispatcher; a newer composition that already replaced it keeps
        // its own.
        DisposableEffect(currentDispatcher) {
            onDispose {
                if (backPressedDispatcher === currentDispatcher) backPressedDispatcher = null
            }
        }
        // Unless the screen came from "make payment", Back resets the stored date to today before
        // leaving, so a date picked here is discarded.
        BackHandler(enabled = !backHandled) {
            backHandled = true
            backScope.launch {
                if (screenName != "make payment") {
                    viewModel.insertBillingDetails(LocalDate.now().toString(), "selected date")
                }
                navController.navigateUp()
            }
        }

        // Keyed on lifecycleOwner, so a new owner gets a fresh observer and LifecycleEffectHandle
        // removes the old one. A newly added observer is brought up to the owner's current state,
        // so on an already resumed owner it receives ON_START and ON_RESUME at once. ON_RESUME and
        // ON_STOP both go to onResumeOrStop; other events are ignored.
        DisposableEffect(lifecycleOwner) {
            val lifecycleObserver = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_START) {
                        viewModel.onStart(lifecycleOwner)
                    } else if (event == Lifecycle.Event.ON_RESUME) {
                        viewModel.onResumeOrStop(lifecycleOwner)
                    } else if (event == Lifecycle.Event.ON_STOP) {
                        viewModel.onResumeOrStop(lifecycleOwner)
                    }
                }
            }
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
            val disposable = LifecycleEffectHandle(lifecycleOwner, lifecycleObserver)
            disposable
        }

        // Subtitle text: the due date goes through the end-of-day millis parse and then the
        // formatter; it stays empty when billData has no due date.
        var dueDate = ""
        if (viewModel.billData?.dueDate?.isNotEmpty() == true) {
            dueDate = BillPayFormatter.formatDateFromMillis(BillPayFormatter.parseEndOfDayMillis(viewModel.billData?.dueDate ?: ""))
                .toString()
        }

        // The date part before "T" of the due date becomes the calendar's due date and the
        // late-note threshold; with no due date it falls back to today.
        val formattedDate = LocalDate.parse(
            viewModel.billData?.dueDate?.split("T")?.get(0)?.takeIf { it.isNotEmpty() } ?: LocalDate.now().toString()
        )
        // A "NO_PAYMENT_DUE" bill hides the subtitle, picks the unknown-due-date analytics screen
        // and suppresses the late-payment note.
        val isNoDueDateSet = viewModel.billData.dueType == "NO_PAYMENT_DUE"
        // Keyed on a constant, so the screen is logged once per entry into composition, using the
        // isNoDueDateSet value from that first pass.
        LaunchedEffect(true){
            if(isNoDueDateSet){
                CMAAnalytics.logScreen("Mybill_makeapayment_choose_payment_date_unknown_due_date")
            } else
            {
                CMAAnalytics.logScreen("Mybill_makeapayment_choose_payment_date")
            }
        }
        BaseContainer(
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ColorPalette.surface),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Column(
                        modifier = Modifier.padding(AppDimens.contentPadding)
                    ) {
                        Text(
                            text = stringResource(R.string.pay_bill),
                            style = Typography.titleText
                        )
                        // The subtitle appears only when a due date applies; otherwise dueDate
                        // would be shown empty.
                        if (!isNoDueDateSet) {
                            Spacer(modifier = Modifier.height(AppDimens.itemSpacing))
                            Text(
                                text = stringResource(
                                    R.string.schedule_title_formatted_text,
                                    dueDate
                                ),
                                style = Typography.bodyText
                            )
                        }
                    }
                    val context = LocalContext.current
                    // Tapping a date updates only local state; paging stores the page index in the
                    // view model, and billData.calenderPage reopens the calendar on the page saved
                    // earlier.
                    CalendarComponent(
                        modifier = Modifier
                            .weight(1f)
                            .padding(
                                start = AppDimens.contentPadding,
                                end = AppDimens.contentPadding
                            ),
                        dueDate = formattedDate,
                        onDateClick = {
                            calendarPage = true
                            selectedDate = it.date
                        },
                        onPageClick = { newPage ->
                            viewModel.setSelectedIndex(newPage)
                            Timber.tag("CMACalender")
                                .i("payment picker page to scroll: %s", viewModel.getSelectedIndex())
                        },
                        myBillData = viewModel.billData,
                        selectedPage = viewModel.billData.calenderPage
                    )
                    // The lambda is remembered, but it reads selectedDate and calendarPage through
                    // their state holders, so it always acts on the latest values.
                    renderBottomButtons(
                        isNoDueDateSet = isNoDueDateSet,
                        onChooseMopClick =
                            remember(viewModel, navController, onRoute) {
                                {
                                    // The chosen date is always saved first, so both outcomes
                                    // below leave it in billData.
                                    viewModel.insertBillingDetails(
                                        selectedDate.toString(),
                                        "selected date"
                                    )
                                    // The calendar page is saved only if a date was tapped, so
                                    // paging without picking keeps the previously stored page.
                                    if (calendarPage) {
                                        viewModel.insertBillingDetails(
                                            viewModel.getSelectedIndex(),
                                            "selected calender page"
                                        )
                                    }
                                    // The expiry branch runs only for a method that is not a bank
                                    // ETF one and when isSelectedDateBeforeCardExpiry returns true
                                    // for the chosen date and the card's expiry, where a null
                                    // expiry is passed as an empty string. The next three writes
                                    // give the previous entry the source marker, the method's item
                                    // view data and its display name.
                                    if (!viewModel.billData.selectedCard.isPayMethodBankETF &&
                                        viewModel.isSelectedDateBeforeCardExpiry(
                                            selectedScheduleDate = selectedDate.toString(),
                                            cardExpireDate = viewModel.billData.selectedCard?.cardExpireDate
                                                ?: ""
                                        )
                                    ) {

                                        (navController.previousBackStackEntry)?.savedStateHandle?.set(
                                            "card expiry update screen from key",
                                            "selected schedule date from make payment"
                                        )
                                        (navController.previousBackStackEntry)?.savedStateHandle?.set(
                                            "card expiry update key",
                                            viewModel.toPaymentMethodItemViewData(viewModel.billData.selectedCard)
                                        )
                                        (navController.previousBackStackEntry)?.savedStateHandle?.set(
                                            "payment method name",
                                            viewModel.billData.selectedCard.cardNameText
                                        )
                                        // The chosen date is converted by toIsoExpiry for use as a
                                        // route segment.
                                        val date = if (selectedDate != null) {
                                            BillPayFormatter.toIsoExpiry(selectedDate.toString())
                                        } else null
                                        // When the selected card matches the default method by
                                        // name and the default is saved to the account, both
                                        // entries are marked PAYMENT_PICKER_TO_MOP_SCREEN,
                                        // otherwise "choose payment to mop screen". Writing the
                                        // current entry also means that on returning, screenName
                                        // is no longer "make payment", so Back and Cancel then
                                        // reset the date.
                                        if (viewModel.billData.defaultPayMethod.cardNameText == viewModel.billData.selectedCard.cardNameText && !viewModel.billData.defaultPayMethod.isPayMethodNotSavedToAccount) {
                                            navController.previousBackStackEntry?.savedStateHandle?.set(
                                                "screen name", "PAYMENT_PICKER_TO_MOP_SCREEN"
                                            )
                                            navController.currentBackStackEntry?.savedStateHandle?.set(
                                                "screen name", "PAYMENT_PICKER_TO_MOP_SCREEN"
                                            )
                                        } else {
                                            navController.previousBackStackEntry?.savedStateHandle?.set(
                                                "screen name", "choose payment to mop screen"
                                            )
                                            navController.currentBackStackEntry?.savedStateHandle?.set(
                                                "screen name", "choose payment to mop screen"
                                            )
                                        }
                                        // The route is built as route/card name/converted date/a
                                        // fixed source literal, in that order of segments.
                                        onRoute.invoke(
                                            "${NavRoute.PaymentPickerScreenToMopExpireBeforeScheduleDateScreen.route}/${viewModel.billData.selectedCard.cardNameText}/${date}/choose payment from make payment"
                                        )
                                    } else {
                                        // Without the expiry branch, Done just pops back with the
                                        // date already saved.
                                        navController.navigateUp()
                                    }
                                }
                            },
                        onCancel = {
                            calendarPage = false
                            if (screenName != "make payment") {
                                // Outside "make payment", Cancel resets the stored date to today
                                // and the page to 0. It then sends a back press through the shared
                                // dispatcher, which the BackHandler above can handle while still
                                // enabled, again resetting the date and navigating up.
                                viewModel.insertBillingDetails(
                                    LocalDate.now().toString(),
                                    "selected date"
                                )
                                viewModel.insertBillingDetails(0, "selected calender page")
                            }
                            backPressedDispatcher?.onBackPressed()
                        },
                        chooseMopSelectedDate = selectedDate,
                        defaultDate = formattedDate,
                        viewModel = viewModel
                    )
                }
            },
        )
    }

    /**
     * Lays out the optional late-payment note above the Done and Cancel buttons. The bar's height
     * grows to make room when the note is shown.
     */
    @Composable
    private fun renderBottomButtons(
        isNoDueDateSet: Boolean,
        onChooseMopClick: () -> Unit,
        onCancel: () -> Unit,
        chooseMopSelectedDate: LocalDate,
        defaultDate: LocalDate,
        viewModel: BillPayViewModel
    ) {
        // Captured once at first composition as today; it is never reassigned, so it does not move
        // forward while the screen stays open.
        val pickerDate by remember { mutableStateOf(LocalDate.now()) }
        // Same condition as the note below; the two must stay in sync. Example: with the due date
        // five days from today, picking six days from today gives 170.dp, while picking four days
        // from today gives 125.dp.
        val paddingHeight = if ((chooseMopSelectedDate > defaultDate) && !isNoDueDateSet && defaultDate >= pickerDate) {
            170.dp // Taller to fit the note shown when the chosen date is after the due date
        }else{
            125.dp
        }
        Column(
            modifier = Modifier
                .background(ColorPalette.bottomBarBackground)
                .height(paddingHeight)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // The note appears only for a chosen date after a due date that is today or later; a
            // past due date never shows it. The due date is formatted in US locale as an
            // abbreviated month, a comma and the day.
            if ((chooseMopSelectedDate > defaultDate) && !isNoDueDateSet && defaultDate >= pickerDate) {
                Text(
                    text = stringResource(
                        R.string.payment_after_due_date_note,
                        defaultDate.format(DateTimeFormatter.ofPattern("MMM, d").withLocale(Locale.US))
                    ),
                    modifier = Modifier
                        .padding(
                            start = AppDimens.contentPadding,
                            top = 0.dp,
                            end = AppDimens.contentPadding,
                            bottom = AppDimens.itemSpacing
                        ),
                    style = Typography.noteText
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = AppDimens.contentPadding,
                        top = AppDimens.contentPadding,
                        end = AppDimens.contentPadding,
                        bottom = AppDimens.bottomPadding
                    )
            ) {
                // Done forwards to onChooseMopClick, which saves the selection before navigating.
                smallBorderedButton(
                    text = stringResource(R.string.done),
                    modifier = Modifier
                        .width(160.dp)
                        .weight(1f),
                    onClick = { onChooseMopClick() },
                )
                Spacer(modifier = Modifier.width(AppDimens.contentPadding))
                // Cancel forwards to onCancel, which may reset the saved date before going back.
                standardButtonSmall(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier
                        .width(160.dp)
                        .weight(1f),
                    onClick = { onCancel() },
                )
            }
        }
    }
}
