package billpay

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import com.zentano.cma.core.data.local.AppState
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import com.zentano.cma.feature_billpay.R
import com.zentano.cma.feature_billpay.data.model.PaymentMethodItemViewData
import app.ui.components.BaseContainer
import components.SnackBarState
import app.ui.components.StandardText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tf.a_2
import app.restart.TroubleShootSharedViewModel

/**
 * Holds process-wide state shared by every use of this screen; lastScreenName keeps its value
 * after the composable leaves.
 */
object ChoosePaymentScreen {
    private var paymentFailureFlag = false
    private var lastScreenName = ""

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
        myBillDataViewModel: BillPayViewModel3 = androidx.lifecycle.viewmodel.compose.viewModel(),
        troubleShootSharedViewModel: TroubleShootSharedViewModel = androidx.lifecycle.viewmodel.compose.viewModel(),
        navController: NavController,
        source: String = "choose payment from make payment",
        hideHeader: Boolean = false
    ) {
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        var screenName = "Mybill_choose_a_payment_method"
        // store selected item into viewModel
        if (!AppState.isCancelClicked) {
            viewModel.setSelectedPaymentMethod(selectedMethodValue)
        }
        // The flag is saveable, so after a configuration change it is already true and the effect
        // below is not entered again.
        var loadFlag by rememberSaveable { mutableStateOf(false) }
        if ((!loadFlag)) {
            LaunchedEffect(Unit) {
                loadFlag = true
            }
        }
        // A constant key runs this once each time the screen enters composition, not on
        // recomposition.
        LaunchedEffect(true) {
            myBillDataViewModel.observeBillAccountFromDb()
        }
        LaunchedEffect(true) {
            // Written into the object field, so the name survives this composable being disposed.
            lastScreenName = screenName
        }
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
        // These are set again on every recomposition, so the view model always holds the current
        // controller and dispatcher.
        viewModel.setNavController(navController)
        viewModel.setNavigationCallback(backDispatcher)

        // Keyed on the owner, so a new owner gets a fresh observer. Removing it on dispose stops
        // the lifecycle from keeping the view models reachable.
        DisposableEffect(owner) {
            // Lifecycle replays past events to a newly added observer. ON_CREATE and ON_START
            // still arrive even when the owner is already started.
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        viewModel.setTroubleShootData(troubleShootSharedViewModel.getTroubleShootData())
                        a_2.a.i("OTP")
                            .a(" ChoosePaymentScreen isPaymentFailureFlow =  %s", hideHeader)
                        // In the payment-failure flow hideHeader is true, so this state mirrors
                        // hideHeader.
                        viewModel.getPaymentFailureState().value = hideHeader
                        viewModel.onCreate(owner)
                    }

                    Lifecycle.Event.ON_START -> {
                        viewModel.checkExpInterrupt()
                        viewModel.updateEditAutoPayFlag()
                        // The schedule-date source is folded into the make-payment source, so
                        // choosePaymentSource never holds the schedule-date value.
                        if (source != "selected schedule date from make payment") {
                            viewModel.choosePaymentSource.value = source
                        } else {
                            viewModel.choosePaymentSource.value =
                                "choose payment from make payment"
                        }
                        viewModel.onStart(owner)
                        // Both view models start and stop together with the owner.
                        myBillDataViewModel.onStart(owner)
                    }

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

        // Always enabled, so system back is handled here for as long as the screen is composed.
        BackHandler(enabled = true) {
            // screen name handed over by the previous destination, empty when absent
            var previousScreenName =
                navController.previousBackStackEntry?.savedStateHandle?.get<String>("screen name") ?: ""
            // The navigation is launched on the main dispatcher instead of running directly inside
            // the back callback.
            CoroutineScope(Dispatchers.Main).launch {
                if (hideHeader) {
                    navController.popBackStack()
                } else {
                    // Outside the failure flow, back goes to the screen named by the previous
                    // entry, or to source when that name is empty.
                    onNavigateTo(previousScreenName.ifEmpty { source })
                }
            }
        }

    }

    @Composable
    fun renderTopNavAndTitle(
        titleRes: Int = 2131952044,
        hideHeader: Boolean = false,
        viewModel: ChoosePaymentViewModel,
        backDispatcher: OnBackPressedDispatcher?,
    ) {
        // The row with the back arrow and Cancel appears only when hideHeader is true.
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
                            // With indication set to null there is no ripple. composed lets
                            // remember be used inside the modifier.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // This goes through the dispatcher, so the BackHandler in render
                                // handles it and pops the back stack when hideHeader is true. A
                                // null dispatcher makes the tap do nothing.
                                backDispatcher?.onBackPressed()
                            }
                        },
                    contentScale = ContentScale.Crop
                )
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
                            viewModel.onCancelClicked()
                        }
                    },
                    text = stringResource(R.string.cancel),
                    style = Typography.getLinkTextStyle()
                )
            }
            Spacer(modifier = Modifier.height(AppDimens.getSpacerHeight()))
        }
        Text(
            stringResource(titleRes),
            textAlign = TextAlign.Center,
            style = Typography.getTitleTextStyle()
        )
        // The description header shows only when both checks pass.
        if (viewModel.isEditAutoPayAllowed() && viewModel.cardExpOrEditAutoPayAllowed()) {
            Spacer(modifier = Modifier.height(AppDimens.getPadding()))
            Text(
                stringResource(R.string.messaging_description_header),
                textAlign = TextAlign.Center,
                style = Typography.getTextStyle57()
            )
        }
    }

    @Composable
    @Suppress("LongMethod")
    fun renderScreenUI(
        onNavigateTo: (String) -> Unit,
        viewModel: ChoosePaymentViewModel,
        navController: NavController,
        myBillDataViewModel: BillPayViewModel3,
        troubleShootSharedViewModel: TroubleShootSharedViewModel,
        source: String = "",
        hideHeader: Boolean = false,
        extendedBottomSheetCallback: ExtendedBottomSheetCallback = androidx.lifecycle.viewmodel.compose.viewModel(),
        backDispatcher: OnBackPressedDispatcher?,
    ) {
        extendedBottomSheetCallback.setNavController(navController)
        val density = LocalDensity.current
        var sheetHeight by remember { mutableStateOf(100.dp) }
        val listState = rememberLazyListState()
        val snackBarState = remember { SnackBarState() }
        var showSnackBar by remember { mutableStateOf(false) }
        val uiState = extendedBottomSheetCallback.uiState.value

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

        // Sets visibility after the first composition so the fade has a 0 starting value to
        // animate from.
        LaunchedEffect(true) {
            viewModel.setNavController(navController)
            isSheetReady = true
            isContentVisible = true
        }
        // Keyed on showMessage, so the snackbar state updates only when that flag changes, not on
        // every uiState change.
        LaunchedEffect(uiState.showMessage) {
            snackBarState.update(uiState)
        }
        // These collectors run for as long as the screen stays in composition and are cancelled
        // when it leaves.
        LaunchedEffect(true) {
            extendedBottomSheetCallback.navigationEvents.collect { route ->
                onNavigateTo(route)
            }
        }
        LaunchedEffect(true) {
            extendedBottomSheetCallback.snackBarMessages.collect { message ->
                showSnackBar = true
                snackBarState.show(message)
            }
        }

        BaseContainer {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.surfaceContainerLow)
                    .alpha(alpha)
            ) {
                // The header is pinned to the top of the parent and the list starts at the
                // header's bottom edge.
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
                    // Highlighting comes from the view model on each composition. A tap only
                    // reports the item to setPaymentType.
                    itemsIndexed(viewModel.getPaymentTypes()) { index, value ->
                        itemPayMethod(
                            index,
                            viewModel.isSelectedPaymentType(value),
                            onClick = { item -> viewModel.setPaymentType(item) },
                            value,
                            viewModel
                        )
                    }
                    // The add-card row always comes after the saved methods and still shows when
                    // the list is empty.
                    item {
                        // selectedPaymentSource is left at its default, so a tap on this row calls
                        // onNavigateTo with an empty string.
                        linkAddCreditDebit(
                            Modifier,
                            onNavigateTo,
                            navController,
                            myBillDataViewModel,
                            source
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
        // A selected row gets a different background. The whole row is tappable without a ripple.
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
                        start = AppDimens.getPadding(),
                        top = AppDimens.getPadding(),
                        bottom = AppDimens.getPadding()
                    )
                    .width(70.dp)
                    .height(50.dp),
                contentScale = ContentScale.Fit
            )

            Column(
                modifier = Modifier
                    .padding(
                        start = AppDimens.getStartPadding(),
                        top = AppDimens.getPadding(),
                        bottom = AppDimens.getPadding()
                    )
                    .weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.displayName,
                    color = ColorPalette.error,
                    style = Typography.getTextStyle77()
                )

                // An expired card shows its digits, its expiry and a red "expired" label as
                // separate texts. Otherwise the digits and expiry are joined by one space on a
                // single line.
                if (item.isCardExpired()) {
                    Row {
                        Text(
                            text = item.formattedLastFourDigits,
                            modifier = Modifier.padding(top = AppDimens.getWidth()),
                            color = ColorPalette.error,
                            style = Typography.getTextStyle57()
                        )
                        Text(
                            text = item.displayExpiryDateOrBankName,
                            modifier = Modifier.padding(start = AppDimens.getWidth(), top = AppDimens.getWidth()),
                            color = ColorPalette.onSurfaceVariant,
                            style = Typography.getCaptionTextStyle()
                        )
                        Text(
                            text = stringResource(R.string.expired),
                            modifier = Modifier.padding(start = AppDimens.getWidth(), top = AppDimens.getWidth()),
                            color = Color.Red,
                            style = Typography.getCaptionTextStyle()
                        )

                    }
                } else
                    Text(
                        text = item.formattedLastFourDigits + " " + item.displayExpiryDateOrBankName,
                        modifier = Modifier.padding(top = AppDimens.getWidth()),
                        color = ColorPalette.error,
                        style = Typography.getTextStyle57()
                    )
                // The autopay badge appears only for the autopay method.
                if (item.isAutoPayMethod()) {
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
                        Spacer(modifier = Modifier.width(AppDimens.getWidth()))
                        Text(
                            text = stringResource(R.string.autopay_setup_title),
                            modifier = Modifier.padding(top = 4.dp),
                            color = ColorPalette.error,
                            style = Typography.getTextStyle()
                        )
                    }
                }
            }
            // The check mark appears only on the selected row.
            if (selected)
                Image(
                    painter = painterResource(id = R.drawable.ic_payment_plan_selected),
                    contentDescription = "",
                    modifier = Modifier.padding(
                        top = AppDimens.getPadding(),
                        end = AppDimens.getPadding(),
                        bottom = AppDimens.getPadding()
                    )
                )
        }
    }

    @Composable
    fun linkAddCreditDebit(
        modifier: Modifier,
        onNavigateTo: (String) -> Unit,
        navController: NavController,
        myBillDataViewModel: BillPayViewModel3,
        screenNavValue: String,
        selectedPaymentSource: String = ""
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = AppDimens.getPadding(),
                    top = AppDimens.getTopPadding(),
                    bottom = AppDimens.getPadding()
                )
                .composed {
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // The tap passes selectedPaymentSource as the route, not screenNavValue.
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
                style = Typography.getTextStyle60()
            )
        }
    }

}
