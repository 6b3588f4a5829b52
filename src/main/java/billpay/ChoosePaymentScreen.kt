/*
 * Renders the bill-pay screen for picking a payment method with Jetpack Compose. The render
 * function is the entry point. It records the incoming method name and starts loading the bill
 * account. It then draws renderScreenUI, a header with a list of payment types and an add-card
 * row, and registers a lifecycle observer that pushes the source and the failure state into
 * ChoosePaymentViewModel. ChoosePaymentContent is a second renderer for a ConstraintLayout scope
 * with a header, a list and a footer of buttons. Its taps go through the debounced action classes
 * and the onContinueClick, onCancelClick and onSheetConfirm helpers. The object-level vars outlive
 * any one composition, so every caller of this object shares them.
 */
package billpay

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavController
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.data.model.PaymentMethodItemViewData
import app.ui.components.ExtendedBottomSheet
import app.ui.components.ExtendedBottomSheetState
import app.ui.components.PrimaryButton
import app.ui.components.SecondaryButton
import app.ui.components.Separator
import app.navigation.NavRoute
import app.ui.ApiState
import app.theme.AppDimens
import app.theme.AppTypography
import app.theme.ColorPalette
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.theme.Typography
import com.zentano.cma.feature_billpay.R
import app.ui.components.BaseContainer
import app.ui.components.SnackBarState
import app.ui.ApiResult
import app.ui.UiEvent
import androidx.compose.foundation.lazy.LazyListScope
import app.ui.components.StandardText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import app.restart.TroubleShootSharedViewModel

/**
 * Groups the click handlers and the content renderer for the payment method chooser; the nested
 * classes hold all of their inputs as constructor fields.
 *
 * Holds process-wide state shared by every use of this screen; lastScreenName keeps its value
 * after the composable leaves.
 */
object ChoosePaymentScreen {

    /**
     * Packs what one list row needs so that singleClick can attach a debounced tap that updates
     * the selection and then either stores the method or hands an expired one to the view model.
     */
    class SingleClickModifier(
        private val onClick: (Int) -> Unit,
        private val index: Int,
        private val data: PaymentMethodItemViewData,
        private val viewModel: ChoosePaymentViewModel
    ) {
        /**
         * composed makes each use site remember its own lastClick and interaction source, so two
         * rows never share a debounce window. A null indication means the tap draws no ripple.
         */
        fun singleClick(modifier: Modifier): Modifier {
            return modifier.composed {
                // Starting at 0 means the first tap always passes, because any current epoch time
                // in milliseconds is far above 1000.
                val lastClick = remember { mutableLongStateOf(0L) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = SingleClickAction(
                        lastClick, onClick, index, data, viewModel
                    )
                )
            }
        }

        /**
         * Implements () -> Unit so an instance can be passed straight to clickable as onClick. The
         * debounce state lives in the MutableLongState it is given, so actions built over the same
         * state share one window.
         */
        class SingleClickAction(
            private val lastClick: MutableLongState,
            private val onClick: (Int) -> Unit,
            private val index: Int,
            private val data: PaymentMethodItemViewData,
            private val viewModel: ChoosePaymentViewModel
        ) : () -> Unit {

            fun handleClick() {
                // Example: the last accepted tap was at 5000 ms. A tap at 5800 ms gives 800, which
                // is ignored. A tap at 6001 ms gives 1001, which passes and stores 6001. A gap of
                // exactly 1000 ms is still ignored.
                val currentTime = System.currentTimeMillis()
                // Ignores clicks that come within one second of the previous one
                if (currentTime - lastClick.longValue > 1000L) {
                    lastClick.longValue = currentTime
                    // The index is selected before the expiry check, so an expired card is still
                    // highlighted as the selected row even though it is not stored as
                    // selectedPaymentMethod.
                    onClick(index)
                    CMAAnalytics.logAction(
                        "Mybill_choose_a_payment_method",
                        "onclick-ItemPayMethod"
                    )
                    // Expired cards go to onClickExpiredPaymentMethod instead of being stored;
                    // only a card that is not expired becomes selectedPaymentMethod.
                    if (data.isCardExpired) {
                        viewModel.onClickExpiredPaymentMethod(data)
                    } else {
                        viewModel.selectedPaymentMethod = data
                    }
                }
            }

            override fun invoke() {
                handleClick()
            }
        }
    }

    /**
     * Debounced handler for the add-card row. It writes values into the current back stack entry's
     * savedStateHandle before navigating, so the opened destination can read them from its
     * previous entry.
     */
    class AddCardClickAction(
        private val lastClick: MutableLongState,
        private val billData: BillPayViewModel,
        private val navController: NavController,
        private val onNavigate: (String) -> Unit,
        private val route: String,
    ) : () -> Unit {
        /**
         * Uses the same one-second rule as SingleClickAction, measured on the lastClick it was
         * built with.
         */
        fun onAddCardClick() {
            val currentTime = System.currentTimeMillis()
            // Ignores clicks that come within one second of the previous one
            if (currentTime - lastClick.longValue > 1000L) {
                lastClick.longValue = currentTime
                // Both AppState flags are process-wide. Once isCancelClicked is true, render stops
                // overwriting the selected display name and navValue on later compositions.
                AppState.isFromAddCardFlow = true
                billData.billData.enteredAmount
                billData.billData.hasPaymentMethods
                billData.billData.totalAmountDue
                billData.billData.selectedDate
                // Carries "choose payment screen key" forward one step, from the previous entry to
                // the current one. If it is missing at either level, an empty string is stored.
                navController.currentBackStackEntry?.savedStateHandle?.set(
                    "choose payment screen key",
                    navController.previousBackStackEntry?.savedStateHandle
                        ?.get<String>("choose payment screen key")?.toString() ?: ""
                )
                // navValue is the object field that render fills from selectedMethodValue.
                navController.currentBackStackEntry?.savedStateHandle?.set(
                    "payment method name",
                    navValue
                )
                CMAAnalytics.logAction(
                    "Mybill_choose_a_payment_method",
                    "onclick- Add credit or debit card"
                )
                AppState.isCancelClicked = true

                // The route is the add-payment-option base route, a slash, then this action's
                // route string. For a route of "manage_payment_method", that string becomes the
                // last path segment.
                onNavigate("${NavRoute.ChoosePaymentScreenToAddPaymentOptionScreen.route}/${route}")

            }

        }

        /**
         * Lets the instance be invoked like a lambda, both as clickable's onClick and through a
         * direct call.
         */
        override fun invoke() {
            onAddCardClick()
        }

    }

    /**
     * Holds every input as a field so that renderPaymentContent can run inside a caller's
     * ConstraintLayoutScope. The header height measured into dpHeightState decides where a long
     * list starts, and the expanded and loading states decide whether the footer shows the bottom
     * sheet or the buttons.
     */
    class ChoosePaymentContent(
        private val layoutScope: ConstraintLayoutScope,
        private val density: Density,
        private val viewModel: ChoosePaymentViewModel,
        private val dpHeightState: MutableState<Dp>,
        private val onBackPressedDispatcher: OnBackPressedDispatcher,
        private val isDisabled: Boolean,
        private val listState: LazyListState,
        private val stringCallback: (String) -> Unit,
        private val navController: NavController,
        private val billData: BillPayViewModel,
        private val route: String,
        private val composeState: State<Boolean>,
        private val bottomState: ApiState,
        private val bottomSheet: ExtendedBottomSheetState,
        private val paymentActionViewModel: AddCardInfoViewModel,
        private val sharedViewModel: TroubleShootSharedViewModel,
        private val expandedState: MutableState<Boolean>,
        private val selectedState: MutableState<Boolean>
    ) {
        /** The header's measured height, which pushes a long list below it. */
        private val headerState = dpHeightState

        /**
         * Lays out three constrained columns: a header at the parent top, the list between the
         * parent top and the footer, and a footer at the parent bottom.
         */
        @Composable
        fun renderPaymentContent() {
            with(layoutScope) {
                // createRefs yields five references; only the first, third and fifth are bound to
                // layouts here.
                val (headerRef, _, listRef, _, footerRef) = createRefs()

                // Each layout pass writes the padded header height in dp to dpHeightState, which
                // recomposes anything that reads it, including listTopPadding below.
                Column(
                    modifier = Modifier
                        .padding(
                            top = AppDimens.headerTopPadding,
                            start = AppDimens.screenPadding,
                            end = AppDimens.screenPadding,
                            bottom = AppDimens.screenPadding
                        )
                        .onGloballyPositioned { coordinates ->
                            dpHeightState.value = with(density) { coordinates.size.height.toDp() }
                        }
                        .constrainAs(headerRef) {
                            top.linkTo(parent.top)
                        }
                        .background(ColorPalette.backgroundColor)
                ) {
                    // The source string picks the title and the isEnrollAutoPayFlow value. Only
                    // the three enroll sources set the flag to true, and every branch assigns it,
                    // so it reflects whichever source was rendered last.
                    when (viewModel.choosePaymentSource.value) {
                        "manage_payment_method" -> {
                            isEnrollAutoPayFlow = false
                            ChoosePaymentHeader(
                                titleRes = 2131952045,
                                headerState = headerState,
                                viewModel = viewModel,
                                onBackPressedDispatcher = onBackPressedDispatcher
                            )
                        }

                        "choose payment from enroll auto pay",
                        "choose payment from auto pay mop switch",
                        "choose payment from enroll auto pay from thank you screen" -> {
                            isEnrollAutoPayFlow = true
                            ChoosePaymentHeader(
                                titleRes = 2131952045,
                                headerState = headerState,
                                viewModel = viewModel,
                                onBackPressedDispatcher = onBackPressedDispatcher
                            )
                        }

                        "choose payment from quick pay" -> {
                            isEnrollAutoPayFlow = false
                            ChoosePaymentHeader(
                                headerState = headerState,
                                viewModel = viewModel,
                                onBackPressedDispatcher = onBackPressedDispatcher
                            )
                        }

                        "choose payment from make payment" -> {
                            isEnrollAutoPayFlow = false
                            // Example: with isDisabled false and no expiry interrupt, the first
                            // title is used; if either holds, the second is used.
                            ChoosePaymentHeader(
                                titleRes = if (!isDisabled && !viewModel.isExpInterrupt()) 2131952043 else 2131952039,
                                headerState = headerState,
                                viewModel = viewModel,
                                onBackPressedDispatcher = onBackPressedDispatcher
                            )
                        }

                        "choose payment from edit auto pay" -> {
                            isEnrollAutoPayFlow = false
                            ChoosePaymentHeader(
                                titleRes = 2131952045,
                                headerState = headerState,
                                viewModel = viewModel,
                                onBackPressedDispatcher = onBackPressedDispatcher
                            )
                        }

                        "choose payment from make payment failure" -> {
                            isEnrollAutoPayFlow = false
                            ChoosePaymentHeader(
                                titleRes = 2131952043,
                                headerState = headerState,
                                viewModel = viewModel,
                                onBackPressedDispatcher = onBackPressedDispatcher
                            )
                        }

                        else -> {
                            // Any unknown source, including an empty one, gets the header's
                            // default title.
                            isEnrollAutoPayFlow = false
                            ChoosePaymentHeader(
                                headerState = headerState,
                                viewModel = viewModel,
                                onBackPressedDispatcher = onBackPressedDispatcher
                            )
                        }
                    }
                }

                // Short lists start right at the top; longer ones are pushed below the header
                val listTopPadding = if (viewModel.paymentMethodList.size <= 3) {
                    0.dp
                } else {
                    headerState
                    // The size is counted from paymentMethodList before any filtering, while the
                    // rows come from the filtered getPaymentMethods(). Example: four entries and a
                    // measured header of 120 dp give a top padding of 320 dp; three entries give 0
                    // dp.
                    dpHeightState.value + 200.dp
                }
                // Because the top is pinned to the parent top rather than the header, the padding
                // above is what keeps a long list clear of the header.
                Column(
                    modifier = Modifier
                        .padding(top = listTopPadding)
                        .constrainAs(listRef) {
                            top.linkTo(parent.top)
                            bottom.linkTo(footerRef.top)
                        }
                ) {
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth(),
                        state = listState,
                        contentPadding = PaddingValues(top = 10.dp, bottom = 10.dp)
                    ) {
                        // Adds the saved-method rows and then the add-card row to this list.
                        paymentMethodItems(viewModel, stringCallback, navController, billData, route)
                    }
                    // The shorter Separator call is made only when composeState is true and the
                    // list is at rest; during a scroll or when composeState is false, the
                    // one-argument call is used.
                    if (composeState.value && !listState.isScrollInProgress) {
                        Separator(10.dp, 0.dp, 0.dp)
                    } else {
                        Separator(10.dp)
                    }
                }

                // The footer is pinned to the parent bottom and painted with the background
                // colour, so list rows scrolled under it are hidden.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ColorPalette.backgroundColor)
                        .padding()
                        .constrainAs(footerRef) {
                            bottom.linkTo(parent.bottom)
                        }
                ) {
                    // The footnote needs both flags; either one alone hides it.
                    if (viewModel.isFooterNoteEnabled && viewModel.showFooterNote) {
                        Text(
                            text = stringResource(2131953460),
                            modifier = Modifier.padding(
                                start = AppDimens.screenPadding,
                                top = 10.dp,
                                end = AppDimens.screenPadding
                            ),
                            textAlign = TextAlign.Center,
                            style = AppTypography.footnote
                        )
                    }
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Row(
                            modifier = Modifier
                                .background(ColorPalette.backgroundColor)
                                .fillMaxWidth()
                                .padding(start = 20.dp, top = 15.dp, end = 20.dp, bottom = 30.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // In the single-button layout the primary button fills the row;
                            // otherwise it shares the row equally with the secondary button
                            // through weight 1.
                            val primaryButtonModifier = if (viewModel.isSingleButtonLayout) {
                                Modifier.fillMaxWidth()
                            } else {
                                Modifier.width(160.dp).weight(1f)
                            }
                            // The sheet and the primary button are mutually exclusive: the sheet
                            // shows while expandedState is true or a request is loading, and the
                            // button shows only when neither holds. Dismissing the sheet runs
                            // onSheetConfirm.
                            if (expandedState.value || bottomState.isLoading) {
                                ExtendedBottomSheet(
                                    extendedSheetState = bottomSheet,
                                    onExpand = {},
                                    onDismiss = { onSheetConfirm(paymentActionViewModel) },
                                    onCollapse = {}
                                )
                            }
                            if (!expandedState.value && !bottomState.isLoading) {
                                // The label trace works as follows. If useConfirmLabel is true,
                                // the second string is used. If it is false in a two-button
                                // layout, the first is used. If it is false in a single-button
                                // layout, useConfirmLabelInSingleLayout picks the second when true
                                // and the first when false.
                                PrimaryButton(
                                    modifier = primaryButtonModifier,
                                    text = stringResource(
                                        if (!viewModel.useConfirmLabel &&
                                            (!viewModel.isSingleButtonLayout || !viewModel.useConfirmLabelInSingleLayout)
                                        ) 2131952087 else 2131952251
                                    ),
                                    onClick = {
                                        onContinueClick(
                                            viewModel,
                                            paymentActionViewModel,
                                            sharedViewModel,
                                            navController,
                                            stringCallback,
                                            route
                                        )
                                    }
                                )
                            }
                            // Cancel appears only in the two-button layout without the confirm
                            // label. isDisabled is passed as the isPaymentFailure argument and
                            // selectedState as the expandedState argument.
                            if (!viewModel.isSingleButtonLayout && !viewModel.useConfirmLabel) {
                                Spacer(modifier = Modifier.width(18.5.dp))
                                SecondaryButton(
                                    modifier = Modifier.width(160.dp).weight(1f),
                                    text = stringResource(2131951974),
                                    onClick = {
                                        onCancelClick(
                                            isDisabled,
                                            stringCallback,
                                            route,
                                            onBackPressedDispatcher,
                                            selectedState
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private var paymentFailureFlag = false
    /**
     * Written once per entry into composition by render.
     */
    private var lastScreenName = ""

    /** The payment method name the screen was opened with, handed on to the screens it opens. */
    internal var navValue = ""

    /** Set while the header of an AutoPay enrolment source is shown. */
    private var isEnrollAutoPayFlow = false

    /**
     * Reading the value inside a composable subscribes that scope, so it recomposes when the state
     * changes.
     */
    fun readExpandedState(state: MutableState<Boolean>): Boolean = state.value

    /**
     * The header of the list: the back arrow and Cancel, the title for the source and, on the
     * AutoPay sources, the description; it reports its height to headerState.
     */
    @Composable
    fun ChoosePaymentHeader(
        titleRes: Int = 2131952044,
        headerState: MutableState<Dp>,
        viewModel: ChoosePaymentViewModel,
        onBackPressedDispatcher: OnBackPressedDispatcher?
    ) {
        // This is read in composition because the onGloballyPositioned lambda below runs outside
        // it and needs the density captured here.
        val density = androidx.compose.ui.platform.LocalDensity.current
        // Inside ChoosePaymentContent, headerState is the same object as dpHeightState, which the
        // outer padded Column also writes. Both measurements therefore land in one state, and the
        // last write of a pass is the one that stays.
        Column(modifier = Modifier.onGloballyPositioned { headerState.value = with(density) { it.size.height.toDp() } }) {
            // Passing hideHeader = true makes renderTopNavAndTitle draw its arrow-and-Cancel row
            // above the title.
            renderTopNavAndTitle(titleRes = titleRes, hideHeader = true, viewModel = viewModel, backDispatcher = onBackPressedDispatcher)
        }
    }

    /** The saved methods as rows, then the add-card row. */
    private fun LazyListScope.paymentMethodItems(
        viewModel: ChoosePaymentViewModel,
        onNavigate: (String) -> Unit,
        navController: NavController,
        billData: BillPayViewModel,
        route: String
    ) {
        // Entries of the add-card type are dropped here because the add-card row is appended
        // separately as the last item.
        val methods = viewModel.getPaymentMethods().filter { it.itemType != "type_add_credit_debit_card" }
        // The rows have no key, so remembered state such as lastClick follows the row position
        // rather than the payment method if the list changes.
        itemsIndexed(methods) { index, item ->
            // The row takes the tap itself, so it runs the same selection as the box around it.
            val lastClick = remember { mutableLongStateOf(0L) }
            // The box's debounce state is created inside singleClick and is separate from
            // lastClick above, so taps through the box and through the row are each throttled on
            // their own.
            Box(modifier = SingleClickModifier({ viewModel.setSelectedIndex(it) }, index, item, viewModel).singleClick(Modifier)) {
                // A row counts as selected only when its position equals getSelectedIndex(); the
                // position is within the filtered list.
                itemPayMethod(index, viewModel.getSelectedIndex() == index, {
                    SingleClickModifier.SingleClickAction(lastClick, { viewModel.setSelectedIndex(it) }, index, item, viewModel)()
                }, item, viewModel)
            }
        }
        // This row is always added after all method rows, so it is the last item of the list.
        item {
            // The box and the inner row build their AddCardClickAction over this single lastClick,
            // so a second tap within one second through either path is ignored.
            val lastClick = remember { mutableLongStateOf(0L) }
            Box(modifier = Modifier.composed {
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = AddCardClickAction(lastClick, billData, navController, onNavigate, route)
                )
            }) {
                // The row takes the tap itself, so it runs the same action as the box around it.
                linkAddCreditDebit(Modifier, { AddCardClickAction(lastClick, billData, navController, onNavigate, route)() }, navController, billData, route)
            }
        }
    }

    /** Continue: enrol, check the card's expiry against the payment date, or take the chosen method. */
    private fun onContinueClick(
        viewModel: ChoosePaymentViewModel,
        paymentActionViewModel: AddCardInfoViewModel,
        sharedViewModel: TroubleShootSharedViewModel,
        navController: NavController,
        onNavigate: (String) -> Unit,
        route: String
    ) {
        // A new PaymentConfirmAction is built and invoked on each tap, so nothing carries over
        // between taps except what the view models hold.
        PaymentConfirmAction(viewModel, paymentActionViewModel, sharedViewModel, navController, onNavigate, route)()
    }

    /** Cancel: back to where the flow started (see PaymentBackAction). */
    private fun onCancelClick(
        isPaymentFailure: Boolean,
        onNavigate: (String) -> Unit,
        route: String,
        onBackPressedDispatcher: OnBackPressedDispatcher?,
        expandedState: MutableState<Boolean>
    ) {
        // A new PaymentBackAction is built and invoked on each tap, using the arguments exactly as
        // received.
        PaymentBackAction(isPaymentFailure, onNavigate, route, onBackPressedDispatcher, expandedState)()
    }

    /** The enrolment sheet was confirmed: its result has been seen. */
    private fun onSheetConfirm(paymentActionViewModel: AddCardInfoViewModel) {
        // Reports ApiResult.TimedOut through onPayNowUpdateEvent; this is the only reaction to the
        // sheet's dismissal.
        paymentActionViewModel.onPayNowUpdateEvent(ApiResult.TimedOut)
    }

    /**
     * Renders the choose payment screen.
     *
     * @param onNavigateTo specifies on navigate
     * @param myBillDataViewModel specifies BillViewModel
     * @param selectedMethodValue specifies selected payment
     * @param viewModel specifies ChoosePaymentViewModel
     * @param troubleShootSharedViewModel specifies the troubleShootSharedViewModel
     * @param source specifies source of calling composable
     * @param hideHeader specifies true or false
     */
    @Composable
    @Suppress("LongMethod")
    fun render(
        selectedMethodValue: String = "",
        onNavigateTo: (String) -> Unit = {},
        viewModel: ChoosePaymentViewModel = androidx.lifecycle.viewmodel.compose.viewModel(),
        myBillDataViewModel: BillPayViewModel = androidx.lifecycle.viewmodel.compose.viewModel(),
        troubleShootSharedViewModel: TroubleShootSharedViewModel = androidx.lifecycle.viewmodel.compose.viewModel(),
        navController: NavController,
        source: String = "choose payment from make payment",
        hideHeader: Boolean = false
    ) {
        // This is null when no dispatcher owner is provided; the calls that receive it use safe
        // calls.
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        var screenName = "Mybill_choose_a_payment_method"
        // store selected item into viewModel
        if (!AppState.isCancelClicked) {
            // This runs on every recomposition until AddCardClickAction sets
            // AppState.isCancelClicked. After that, the stored name and navValue keep their
            // earlier values.
            viewModel.setSelectedDisplayName(selectedMethodValue)
            navValue = selectedMethodValue
        }
        var loadFlag by rememberSaveable { mutableStateOf(false) }
        // Because of rememberSaveable, loadFlag survives activity recreation. The effect is
        // composed only while the flag is false and sets it to true after the first composition.
        if ((!loadFlag)) {
            LaunchedEffect(Unit) {
                loadFlag = true
            }
        }
        // A constant key makes this run once each time the screen enters composition, so the bill
        // account reloads on every return, not on every recomposition.
        LaunchedEffect(true) {
            myBillDataViewModel.loadBillAccount()
        }
        LaunchedEffect(true) {
            lastScreenName = screenName
        }
        // The bottom-sheet callback is left to its default view model.
        renderScreenUI(
            onNavigateTo,
            viewModel,
            navController,
            myBillDataViewModel,
            troubleShootSharedViewModel,
            source,
            hideHeader,
            backDispatcher = backDispatcher
        )
        val owner = LocalLifecycleOwner.current
        // These calls sit outside any effect, so they run again on every recomposition with the
        // current controller and dispatcher.
        viewModel.setNavController(navController)
        viewModel.setNavigationCallback(backDispatcher)

        // Keyed on the owner, so a new owner removes the old observer and registers a fresh one.
        // Adding an observer replays the events up to the owner's current state, so ON_CREATE and
        // ON_START reach it even if the owner is already started.
        DisposableEffect(owner) {
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        viewModel.setTroubleShootData(troubleShootSharedViewModel)
                        Timber.tag("OTP")
                            .d(" ChoosePaymentScreen isPaymentFailureFlow =  %s", hideHeader)
                        // hideHeader is the value stored as the payment-failure state, and the log
                        // line above prints the same flag.
                        viewModel.getPaymentFailureState().value = hideHeader
                        viewModel.onCreate(owner)
                    }

                    Lifecycle.Event.ON_START -> {
                        viewModel.checkExpInterrupt()
                        viewModel.updateEditAutoPayFlag()
                        // This runs on every ON_START, so the source is reapplied when the screen
                        // comes back. "selected schedule date from make payment" is mapped to the
                        // make-payment source so that the header uses that source's title.
                        if (source != "selected schedule date from make payment") {
                            viewModel.choosePaymentSource.value = source
                        } else {
                            viewModel.choosePaymentSource.value =
                                "choose payment from make payment"
                        }
                        viewModel.onStart(owner)
                        myBillDataViewModel.onStart(owner)
                    }

                    // Stop is forwarded to both view models in the same order as start.
                    Lifecycle.Event.ON_STOP -> {
                        viewModel.onStop(owner)
                        myBillDataViewModel.onStop(owner)
                    }

                    else -> {
                    }
                }
            }
            owner.lifecycle.addObserver(observer)
            onDispose {
                owner.lifecycle.removeObserver(observer)
            }
        }

        // While this composable is present, it takes every system back press. The saved "screen
        // name" is read at press time from the previous entry.
        BackHandler(enabled = true) {
            // screen name handed over by the previous destination, empty when absent
            var previousScreenName =
                navController.previousBackStackEntry?.savedStateHandle?.get<String>("screen name") ?: ""
            // Each press launches on a new Main-dispatcher scope that is not tied to this
            // composable. Example: if hideHeader is false and no "screen name" was saved,
            // onNavigateTo receives the source string itself.
            CoroutineScope(Dispatchers.Main).launch {
                if (hideHeader) {
                    navController.popBackStack()
                } else {
                    onNavigateTo(previousScreenName.ifEmpty { source })
                }
            }
        }

    }

    /**
     * Draws the title. When hideHeader is true, it first draws a row with a back arrow and Cancel,
     * and it adds a description line only when editing AutoPay is allowed and the card is expired
     * or an AutoPay method.
     */
    @Composable
    fun renderTopNavAndTitle(
        titleRes: Int = 2131952044,
        hideHeader: Boolean = false,
        viewModel: ChoosePaymentViewModel,
        backDispatcher: OnBackPressedDispatcher?,
    ) {
        if (hideHeader) {
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_left_arrow),
                    contentDescription = "",
                    modifier = Modifier
                        .width(12.dp)
                        .height(20.dp)
                        .composed {
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // On the render path this is the same dispatcher the BackHandler
                                // in render is registered on, so tapping the arrow runs that
                                // handler.
                                backDispatcher?.onBackPressed()
                            }
                        },
                    contentScale = ContentScale.Crop
                )
                // The weighted spacer takes all spare width, pushing Cancel to the right end of
                // the row.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .background(ColorPalette.outline)
                )
                StandardText(
                    modifier = Modifier.composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // Cancel does no navigation of its own here; it leaves that to
                            // onCancelClicked.
                            viewModel.onCancelClicked()
                        }
                    },
                    text = stringResource(R.string.cancel),
                    style = Typography.linkTextStyle
                )
            }
            Spacer(modifier = Modifier.height(AppDimens.spacerHeight))
        }
        Text(
            stringResource(titleRes),
            textAlign = TextAlign.Center,
            style = Typography.titleTextStyle
        )
        if (viewModel.isEditAutoPayAllowed() && viewModel.isCardExpiredOrAutoPay()) {
            Spacer(modifier = Modifier.height(AppDimens.padding))
            Text(
                stringResource(R.string.messaging_description_header),
                textAlign = TextAlign.Center,
                style = Typography.textStyle57
            )
        }
    }

    /**
     * Draws the header and a list of payment types with an add-card row, fading the whole screen
     * in after the first composition. Its effects forward routes from the sheet callback and from
     * the view model to onNavigateTo, and they feed snackbar messages to snackBarState.
     */
    @Composable
    @Suppress("LongMethod")
    fun renderScreenUI(
        onNavigateTo: (String) -> Unit,
        viewModel: ChoosePaymentViewModel,
        navController: NavController,
        myBillDataViewModel: BillPayViewModel,
        troubleShootSharedViewModel: TroubleShootSharedViewModel,
        source: String = "",
        hideHeader: Boolean = false,
        extendedBottomSheetCallback: ExtendedBottomSheetCallback = androidx.lifecycle.viewmodel.compose.viewModel(),
        backDispatcher: OnBackPressedDispatcher?,
    ) {
        // This runs on every recomposition, so the callback always holds the current controller.
        extendedBottomSheetCallback.setNavController(navController)
        val density = LocalDensity.current
        // Starts at 100 dp and is replaced by the measured header height after the first layout.
        var sheetHeight by remember { mutableStateOf(100.dp) }
        val listState = rememberLazyListState()
        val snackBarState = remember { SnackBarState() }
        var showSnackBar by remember { mutableStateOf(false) }
        val uiState = extendedBottomSheetCallback.uiState.value

        // Through derivedStateOf, readers recompose only when the list crosses the first item, not
        // on every scroll offset.
        val isAtTop by remember {
            derivedStateOf {
                listState.firstVisibleItemIndex == 0
            }
        }
        var isContentVisible by remember { mutableStateOf(false) }
        var isSheetReady by remember { mutableStateOf(false) }
        // fades the whole sheet in once it is ready
        val alpha by animateFloatAsState(
            targetValue = if (isContentVisible) 1f else 0f,
            animationSpec = tween(durationMillis = 400, easing = LinearEasing)
        )

        // This runs once per entry into composition. Setting isContentVisible starts the 400 ms
        // linear fade from 0 to 1, so the first frames draw fully transparent.
        LaunchedEffect(true) {
            viewModel.setNavController(navController)
            isSheetReady = true
            isContentVisible = true
        }
        // Keyed on showMessage, this reruns only when that value changes, not on every new
        // uiState.
        LaunchedEffect(uiState.showMessage) {
            snackBarState.update(uiState)
        }
        // Each collector runs for as long as the screen stays in composition and is cancelled when
        // it leaves.
        LaunchedEffect(true) {
            extendedBottomSheetCallback.navigationEvents.collect { route ->
                onNavigateTo(route)
            }
        }
        // Routes and the chosen card from the view model: a chosen card returns to the screen
        // that asked for it.
        LaunchedEffect(true) {
            // Event types other than these two are ignored.
            viewModel.getEventFlow().collect { event ->
                when (event) {
                    is UiEvent.NavigateTo -> onNavigateTo(event.route)
                    is UiEvent.OnChooseCard -> backDispatcher?.onBackPressed()
                    else -> {}
                }
            }
        }
        // Each message sets showSnackBar and then shows the message, so repeated messages are each
        // shown.
        LaunchedEffect(true) {
            extendedBottomSheetCallback.snackBarMessages.collect { message ->
                showSnackBar = true
                snackBarState.show(message)
            }
        }

        BaseContainer {
            // The fading alpha is applied to the whole layout, so the header and the list appear
            // together.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.surfaceContainerLow)
                    .alpha(alpha)
            ) {
                // The list is pinned to the header's bottom edge, so the header's height sets
                // where the rows begin.
                val (header, paymentList) = createRefs()
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .constrainAs(header) {
                            top.linkTo(parent.top)
                        }
                        .onGloballyPositioned { coordinates ->
                            sheetHeight = with(density) { coordinates.size.height.toDp() }
                        }
                ) {
                    renderTopNavAndTitle(
                        hideHeader = hideHeader,
                        viewModel = viewModel,
                        backDispatcher = backDispatcher
                    )
                }
                LazyColumn(
                    state = listState,
                    modifier = Modifier.constrainAs(paymentList) {
                        top.linkTo(header.bottom)
                    }
                ) {
                    // Selection comes from isSelectedPaymentType rather than a position, and a tap
                    // hands the item to setPaymentType. Entries of the add-card type are left out
                    // because the row below is added separately.
                    itemsIndexed(viewModel.getPaymentTypes().filter { it.itemType != "type_add_credit_debit_card" }) { index, value ->
                        itemPayMethod(
                            index,
                            viewModel.isSelectedPaymentType(value),
                            onClick = { item -> viewModel.setPaymentType(item) },
                            value,
                            viewModel
                        )
                    }
                    // Example: for the source "choose payment from quick pay", onNavigateTo
                    // receives the add-payment-option base route followed by "/choose payment from
                    // quick pay".
                    item {
                        // The row opens the add-payment-option screen for this source.
                        linkAddCreditDebit(
                            Modifier,
                            onNavigateTo,
                            navController,
                            myBillDataViewModel,
                            source,
                            NavRoute.ChoosePaymentScreenToAddPaymentOptionScreen.route + "/" + source
                        )
                    }
                }
            }
        }
    }

    /**
     * Row for one saved payment method; shows expiry and autopay details and marks the selected one.
     */
    @Composable
    fun itemPayMethod(
        index: Int,
        selected: Boolean,
        onClick: (PaymentMethodItemViewData) -> Unit,
        item: PaymentMethodItemViewData,
        viewModel: ChoosePaymentViewModel
    ) {
        // The whole row is one tap target with no ripple; it passes the row's item to onClick, and
        // the selected row gets a different background.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (selected) ColorPalette.surfaceVariant else ColorPalette.surfaceContainerLow)
                .composed {
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        onClick(item)
                    }
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = item.icon),
                contentDescription = "",
                modifier = Modifier
                    .padding(
                        start = AppDimens.padding,
                        top = AppDimens.padding,
                        bottom = AppDimens.padding
                    )
                    .width(70.dp)
                    .height(50.dp),
                contentScale = ContentScale.Fit
            )

            Column(
                modifier = Modifier
                    .padding(
                        start = AppDimens.startPadding,
                        top = AppDimens.padding,
                        bottom = AppDimens.padding
                    )
                    .weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.displayName,
                    color = ColorPalette.error,
                    style = Typography.textStyle77
                )

                // An expired card shows three texts: the digits, the expiry or bank name, and the
                // expired label in red. Any other card shows one line with the digits and the
                // expiry or bank name joined by one space.
                if (item.isCardExpired) {
                    Row {
                        Text(
                            text = item.formattedLastFourDigits,
                            modifier = Modifier.padding(top = AppDimens.width),
                            color = ColorPalette.error,
                            style = Typography.textStyle57
                        )
                        Text(
                            text = item.displayExpiryDateOrBankName,
                            modifier = Modifier.padding(start = AppDimens.width, top = AppDimens.width),
                            color = ColorPalette.onSurfaceVariant,
                            style = Typography.captionTextStyle
                        )
                        Text(
                            text = stringResource(R.string.expired),
                            modifier = Modifier.padding(start = AppDimens.width, top = AppDimens.width),
                            color = Color.Red,
                            style = Typography.captionTextStyle
                        )

                    }
                } else
                    Text(
                        text = item.formattedLastFourDigits + " " + item.displayExpiryDateOrBankName,
                        modifier = Modifier.padding(top = AppDimens.width),
                        color = ColorPalette.error,
                        style = Typography.textStyle57
                    )
                // The AutoPay badge depends only on the item's flag and is independent of the
                // selection and expiry state.
                if (item.isAutoPayMethod) {
                    Row {
                        Image(
                            painter = painterResource(id = R.drawable.icon_auto_pay),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .width(17.dp)
                                .height(20.dp),
                            contentScale = ContentScale.Fit
                        )
                        Spacer(modifier = Modifier.width(AppDimens.width))
                        Text(
                            text = stringResource(R.string.autopay_setup_title),
                            modifier = Modifier.padding(top = 4.dp),
                            color = ColorPalette.error,
                            style = Typography.textStyle
                        )
                    }
                }
            }
            // The check mark is drawn only on the selected row, at the end of the row after the
            // weighted column.
            if (selected)
                Image(
                    painter = painterResource(id = R.drawable.ic_payment_plan_selected),
                    contentDescription = "",
                    modifier = Modifier.padding(
                        top = AppDimens.padding,
                        end = AppDimens.padding,
                        bottom = AppDimens.padding
                    )
                )
        }
    }

    /**
     * A tap passes selectedPaymentSource, which defaults to empty, to onNavigateTo, and callers
     * decide what that string means. renderScreenUI passes a full route, while paymentMethodItems
     * passes a lambda that ignores it and runs AddCardClickAction.
     */
    @Composable
    fun linkAddCreditDebit(
        modifier: Modifier,
        onNavigateTo: (String) -> Unit,
        navController: NavController,
        myBillDataViewModel: BillPayViewModel,
        screenNavValue: String,
        selectedPaymentSource: String = ""
    ) {
        // The tap target is the whole padded row, so both the icon and the label open the add-card
        // path.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = AppDimens.padding,
                    top = AppDimens.topPadding,
                    bottom = AppDimens.padding
                )
                .composed {
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        onNavigateTo(selectedPaymentSource)
                    }
                }
        ) {
            Image(
                painter = painterResource(id = R.drawable.icon_new_pay_method),
                contentDescription = "Add credit or debit card",
                modifier = Modifier
                    .height(25.dp)
                    .width(25.dp)
            )
            Text(
                text = stringResource(R.string.add_credit_or_debit_card),
                modifier = Modifier.padding(start = 10.dp),
                color = ColorPalette.primary,
                style = Typography.textStyle60
            )
        }
    }
}
