/*
 * Renders the billing and payment history screen in Jetpack Compose from flows exposed by
 * BillPaymentHistoryViewModel. render turns the payments, bill summaries, refresh status, history
 * count and UI state into Compose State. It starts one-time effects for analytics, app-review
 * prompting and navigation events, and forwards host lifecycle start and stop to the view model.
 * The body shows a loader while data refreshes, a scheduled-payments card with the first auto
 * payment moved to the top, bill cards whose callbacks build route strings for onNavigate, and a
 * close button at the bottom.
 */
package billpay

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import network.ScreenLoadStatus as BillHistoryState
import app.billpay.util.BillPayFormatter
import app.logging.Logger
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel as SharedViewModel
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.UiEvent
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.FullScreenLoader
import com.google.gson.Gson
import com.zentano.cma.core.data.local.model.ApiRefreshStatus
import com.zentano.cma.core.data.local.model.maui.listbillpay.BillSummaryListItem
import com.zentano.cma.core.data.local.model.maui.payment_history.PaymentHistoryItem
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.feature_billpay.R
import com.zentano.cma.feature_myaccount.data.model.profile_pause.encodeProfileName
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json

/**
 * Stateless holder for the screen's composable and its small private helpers; all screen state
 * lives in the view models passed to render.
 */
object BillingPaymentHistoryScreen {

    /**
     * Used only by the close button, so that control always leaves through the fixed close route
     * rather than a route built from data.
     */
    private fun navigateHome(onNavigate: (String) -> Unit) {
        onNavigate(NavRoute.BAndHCloseNavigation.route)
    }

    /**
     * The payments list is reordered in place further down, so this helper casts it to
     * MutableList. That works only when the flow's current list is a MutableList at runtime;
     * otherwise the cast throws ClassCastException.
     */
    private fun listValue(state: State<List<PaymentHistoryItem>>): MutableList<PaymentHistoryItem> = state.value as MutableList<PaymentHistoryItem>

    /**
     * Reading State.value inside composition subscribes the calling scope, so any change to these
     * values recomposes the parts that read them.
     */
    private fun billListValue(state: State<List<BillSummaryListItem>>): List<BillSummaryListItem> = state.value
    private fun apiRefreshStatusValue(state: State<ApiRefreshStatus>): ApiRefreshStatus = state.value
    private fun intValue(state: State<Int>): Int = state.value
    private fun billHistoryStateValue(state: State<BillHistoryState>): BillHistoryState = state.value

    /**
     * Default for onNavigate: every route passed to it is dropped, so render can be composed
     * without a navigation handler.
     */
    private fun ignoreString(it: String) = Unit

    /**
     * Both view models default to hiltViewModel(), which scopes them to the nearest
     * ViewModelStoreOwner. Routes produced by the screen, whether from cards, view-model events or
     * the close button, all go out through onNavigate.
     */
    @Composable
    fun render(
        onNavigate: (String) -> Unit = ::ignoreString,
        viewModel: BillPaymentHistoryViewModel = hiltViewModel(),
        sharedViewModel: SharedViewModel = hiltViewModel(),
    ) {
        // Tag passed to the app-review calls and to the analytics event logged on dispose.
        var screenName = "billing_and_payment_history"
        val lifecycleOwner = LocalLifecycleOwner.current
        // collectAsState keeps the latest emission of each flow as State, so reads below recompose
        // the screen whenever a flow emits.
        val paymentsState = viewModel.paymentsFlow.collectAsState()
        val apiRefreshStatusState = viewModel.apiRefreshStatusFlow.collectAsState()
        val paymentHistoryCountState = viewModel.paymentHistoryCountFlow.collectAsState()
        val context = LocalContext.current

        // Keyed on a constant, so it runs once when render enters composition and is cancelled
        // when it leaves. The review request waits 500 ms after the screen is logged; if the
        // screen leaves composition within that time, the request never runs.
        LaunchedEffect(true) {
            viewModel.observeScheduledPayments()
            screenName = "billing_and_payment_history"
            CMAAnalytics.logScreen("billing_and_payment_history")
            delay(500)
            viewModel.requestAppReview(screenName)
        }

        // Collects appReviewState for as long as this effect stays composed. Each true emission
        // calls reviewApp with the current Context; false emissions are only logged.
        LaunchedEffect(viewModel.appReviewState) {
            viewModel.appReviewState.collect { timerCompleted ->
                Logger.tag("PReview").log("timerCompleted.collect %s ", timerCompleted)
                if (timerCompleted) {
                    viewModel.reviewApp(context, screenName)
                }
            }
        }

        // Keyed on lifecycleOwner, so a new owner removes the old observer and registers a fresh
        // one. ON_STOP calls onStop and then dismissAppReview, so a pending review prompt is
        // dismissed when the screen is stopped. Events other than ON_START and ON_STOP are
        // ignored.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    viewModel.onStart(lifecycleOwner)
                } else if (event == Lifecycle.Event.ON_STOP) {
                    viewModel.onStop(lifecycleOwner)
                    viewModel.dismissAppReview()
                }
            }

            // A newly added observer is brought up to the owner's current state, so if the owner
            // is already started it receives ON_START right away and onStart runs.
            lifecycleOwner.lifecycle.addObserver(observer)
            // Returns DisposableEffectResult directly, the same kind of object that onDispose
            // builds. Removing the observer here keeps it from calling into the view model after
            // the screen leaves composition.
            object : DisposableEffectResult {
                override fun dispose() {
                    CMAAnalytics.logEvent(screenName, "OnDispose")
                    lifecycleOwner.lifecycle.removeObserver(observer)
                }
            }
        }

        val billListState = viewModel.consolidatedBillsFlow.collectAsState()
        val billHistoryState = viewModel.uiStateFlow.collectAsState()

        // Forwards one-off events from the view model. Only NavigateTo is acted on, and its route
        // goes straight to onNavigate; every other event type is ignored.
        LaunchedEffect(true) {
            viewModel.events.collect { event ->
                when (event) {
                    is UiEvent.NavigateTo -> onNavigate.invoke(event.route)
                    else -> {}
                }
            }
        }

        BaseContainer {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.screenBackground)
            ) {
                // The loader shows when a refresh is flagged, or when the state is Loading and no
                // history is counted yet. For example, Loading with a count of 3 shows no loader
                // and keeps the content; Loading with a count of 0 shows it. The loader sits in
                // the column above the content instead of covering it.
                if (apiRefreshStatusValue(apiRefreshStatusState).apiShouldRefresh ||
                    (billHistoryStateValue(billHistoryState) == BillHistoryState.Loading &&
                            intValue(paymentHistoryCountState) == 0)
                ) {
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // Logged during composition, so every recomposition while this branch is
                        // shown logs the event again.
                        CMAAnalytics.logEvent("BillingPaymentHistoryViewModel", "showingLoader")
                        FullScreenLoader("")
                    }
                }

                val scrollState = rememberScrollState()
                // weight(1f) lets this column take the height left over by the loader and the
                // close button, and the inner column scrolls within that space.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                    ) {
                        Text(
                            text = stringResource(id = R.string.billPayAndHistory),
                            modifier = Modifier.padding(
                                start = AppDimens.defaultPadding,
                                top = AppDimens.titleTopPadding,
                                end = AppDimens.defaultPadding,
                                bottom = 0.dp
                            ),
                            style = Typography.screenTitle
                        )
                        Text(
                            text = stringResource(R.string.recent_transactions),
                            modifier = Modifier.padding(
                                start = AppDimens.defaultPadding,
                                top = AppDimens.sectionTopPadding,
                                end = AppDimens.defaultPadding,
                                bottom = 0.dp
                            ),
                            color = ColorPalette.secondaryText,
                            style = Typography.bodyRegular
                        )

                        // The scheduled-payments card appears only when the payments list has at
                        // least one item.
                        if (listValue(paymentsState).isNotEmpty()) {
                            val scheduledPayments = listValue(paymentsState).filter {
                                it.paymentPosted == "PAYMENT_POSTED_AUTO_PAYMENT"
                            }

                            // The auto payment is shown first in the list
                            if (scheduledPayments.isNotEmpty()) {
                                // Moves only the first auto payment, in place in the list the
                                // State holds, with no new emission. For example, [A, B(auto), C]
                                // becomes [B, A, C]; a second auto payment keeps its position. If
                                // the item is already at index 0, removing it and adding it back
                                // leaves the order unchanged.
                                val onePayment = scheduledPayments.first()
                                val indexOf = listValue(paymentsState).indexOf(onePayment)
                                listValue(paymentsState).removeAt(indexOf)
                                listValue(paymentsState).add(0, onePayment)
                            }

                            // Runs once each time this branch enters composition. It logs a screen
                            // variant only for exactly one or two payments; three or more log
                            // nothing extra, and later size changes while the branch stays
                            // composed are not logged.
                            LaunchedEffect(true) {
                                if (listValue(paymentsState).isNotEmpty()) {
                                    if (listValue(paymentsState).size == 1) {
                                        CMAAnalytics.logScreen("billing_and_payment_history_one_scheduledpayment")
                                    } else if (listValue(paymentsState).size == 2) {
                                        CMAAnalytics.logScreen("billing_and_payment_history_two_scheduledpayment")
                                    }
                                }
                            }

                            // Bordered card holding the header and one scheduledPaymentCard per
                            // payment in the reordered order, each followed by a divider, the last
                            // one included.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(AppDimens.defaultPadding)
                                    .border(
                                        BorderStroke(1.dp, ColorPalette.dividerColor),
                                        RoundedCornerShape(AppDimens.mediumSpacing)
                                    )
                            ) {
                                Spacer(modifier = Modifier.height(AppDimens.defaultPadding))
                                Text(
                                    text = stringResource(id = R.string.scheduled_payments),
                                    modifier = Modifier.padding(
                                        start = AppDimens.defaultPadding,
                                        top = 0.dp,
                                        end = 20.dp,
                                        bottom = 0.dp
                                    ),
                                    color = ColorPalette.secondaryText,
                                    style = Typography.sectionTitle
                                )

                                listValue(paymentsState).forEach { paymentHistoryItem ->
                                    val billData = viewModel.billData
                                    // Every card reads the same viewModel.billData, so the
                                    // auto-payment amount below comes from the bill, not from the
                                    // item.
                                    BillingPaymentHistoryTemplate.scheduledPaymentCard(
                                        paymentHistoryItem = paymentHistoryItem,
                                        billData = billData,
                                        onScheduledPaymentCardClick = {
                                            var amount = 0.0
                                            if (paymentHistoryItem.paymentPosted == "PAYMENT_POSTED_AUTO_PAYMENT") {
                                                // An auto payment takes the bill's total amount due
                                                // in place of its own amount.
                                                amount = viewModel.billData.totalAmountDue
                                            } else {
                                                // Other payments use their own amount, or 0.0 when
                                                // it is missing, which the amount check below then
                                                // blocks. A missing currency code reaches the
                                                // formatter as an empty string.
                                                amount = paymentHistoryItem.paymentAmount?.amount ?: 0.0
                                            }
                                            val nextPaymentAmount =
                                                paymentHistoryItem.paymentAmount?.currencyCode
                                            val formattedNextPaymentAmount =
                                                BillPayFormatter.formatCurrency(
                                                    amount,
                                                    nextPaymentAmount ?: ""
                                                )
                                            val nextPaymentDate = paymentHistoryItem.paymentDate
                                            val nextPaymentRequestedDateString =
                                                DateNTimeUtil.getMonthDayFormat(
                                                    nextPaymentDate ?: "",
                                                    true
                                                )
                                            val cancel =
                                                paymentHistoryItem.paymentPosted ?: ""
                                            // "/" would split the route, so it is swapped for "@"
                                            val nameWithChangedSeperate =
                                                paymentHistoryItem.name.replace("/", "@")
                                            if (!nextPaymentRequestedDateString.isNullOrEmpty() && !cancel.isNullOrEmpty()) {
                                                // This gate checks the amount computed above, so
                                                // an amount of zero or less never navigates.
                                                if (amount > 0.0) {
                                                    // Navigation needs a non-empty month-day date, a
                                                    // non-empty paymentPosted value and a positive
                                                    // amount. Segment order is name (with "/" swapped
                                                    // for "@"), formatted amount, paymentPosted value,
                                                    // then date. Only the name gets the swap; the other
                                                    // values are inserted as produced.
                                                    val route =
                                                        NavRoute.BillingPaymentHistoryScreenToScheduledPaymentCancelScreen.route +
                                                                "/${nameWithChangedSeperate}/$formattedNextPaymentAmount/$cancel/$nextPaymentRequestedDateString"
                                                    // Sent through the same onNavigate callback as every
                                                    // other route on this screen.
                                                    onNavigate.invoke(route)
                                                }
                                            }
                                        }
                                    )
                                    Divider(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(start = AppDimens.defaultPadding, end = AppDimens.defaultPadding)
                                            .alpha(0.5f),
                                        color = ColorPalette.dividerColor,
                                        thickness = 1.dp
                                    )
                                }
                            }
                        }

                        // Bill cards sit outside the scheduled-payments card and appear whether or
                        // not any payments exist.
                        Column(modifier = Modifier.fillMaxWidth()) {
                            // showBillHistoryItem decides per bill from its statementDate, with a
                            // missing date passed as an empty string. first is set from the index
                            // in the full list, so indices 0, 1 and 2 get true even when some of
                            // those bills are hidden.
                            billListValue(billListState).forEachIndexed { index, consolidatedBillHistoryResponse ->
                                if (DateNTimeUtil.showBillHistoryItem(consolidatedBillHistoryResponse.statementDate ?: ""))
                                    // The view-bill callback swaps "bills" for "billpdfs" in the
                                    // name before encoding it. Its route is
                                    // type/statementDate/false/8/false. The alert callback encodes
                                    // the name unchanged and puts alertTitle between the loading
                                    // flag and "8". The error-modal action hands both the payment
                                    // item and this bill summary to getPaymentErrorData.
                                    BillingPaymentHistoryTemplate.billItemCard(
                                        itemDTO = consolidatedBillHistoryResponse,
                                        first = index <= 2,
                                        billData = viewModel.billData,
                                        onViewMyBillClick = { billName, statementDate ->
                                            val type = billName.replace("bills", "billpdfs")
                                            val isLoading = false
                                            val pdfState = "8"

                                            val route =
                                                NavRoute.GoToQuickPayToViewLastBillScreen.route + "/${
                                                    type.encodeProfileName()
                                                }/$statementDate/$isLoading/$pdfState/${false}"
                                            onNavigate.invoke(route)
                                            CMAAnalytics.logClick("link_text", "view_my_bill")
                                        },
                                        onViewBillAlertClick = { billName, statementDate, alertTitle ->
                                            val isLoading = false
                                            val pdfState = "8"
                                            val route =
                                                NavRoute.GoToQuickPayToViewLastBillScreen.route + "/${billName.encodeProfileName()}/$statementDate/$isLoading/$alertTitle/$pdfState/${false}"
                                            onNavigate.invoke(route)
                                        },
                                        onNavigateToPayment = { paymentFailureInfo ->
                                            if (paymentFailureInfo.isNoPaymentDue) {
                                                // The flag is set or cleared before the route is
                                                // built. Next, the failure info is written to JSON
                                                // with Gson, every "/" in that text becomes "@$@",
                                                // it is parsed back and re-encoded with kotlinx
                                                // serialization. So a slash inside any string field
                                                // reaches the failure screen as "@$@".
                                                sharedViewModel.saveAutoPayFailureFromBph()
                                            } else {
                                                // For a failure with a payment due, both auto-pay
                                                // failure flags in the shared view model are
                                                // cleared, not just the one set in the other branch.
                                                sharedViewModel.clearAutoPayFailure()
                                                sharedViewModel.clearAutoPayFailureFromBph()
                                            }
                                            // "/" is escaped so the JSON can travel as a route segment
                                            val paymentFailureJSON =
                                                Json.encodeToString(
                                                    PaymentFailureInfo.serializer(),
                                                    Gson().fromJson(
                                                        Gson().toJson(paymentFailureInfo)
                                                            .replace(
                                                                "/",
                                                                "@\$@"
                                                            ),
                                                        PaymentFailureInfo::class.java
                                                    )
                                                )
                                            onNavigate.invoke(NavRoute.ToPaymentFailureScreen.route + "/$paymentFailureJSON")
                                        },
                                        onErrorModalAction = { paymentHistoryItem ->
                                            viewModel.getPaymentErrorData(paymentHistoryItem, consolidatedBillHistoryResponse)
                                        },
                                    )
                            }
                        }

                        // Keeps the last bill card from sitting flush against the end of the
                        // scrolled content.
                        Spacer(modifier = Modifier.height(AppDimens.mediumSpacing))
                    }
                }

                val scrollPosition = scrollState.value
                // Uses the same Loading-with-zero-history condition as the loader. Alpha changes
                // only drawing, so the hidden button still takes up space and still accepts taps.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(
                            if (billHistoryStateValue(billHistoryState) == BillHistoryState.Loading &&
                                intValue(paymentHistoryCountState) == 0
                            ) 0f else 1f
                        )
                ) {
                    // Each tap goes through navigateHome, so the close route is always the same.
                    CloseButton(
                        onClick = { navigateHome(onNavigate) }
                    )
                }
            }
        }
    }
}
