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
import components.ExtendedBottomSheet
import app.ui.components.ExtendedBottomSheetState
import components.PrimaryButton
import components.SecondaryButton
import components.Separator
import app.navigation.NavRoute
import shared.SharedViewModel
import app.ui.ApiState
import app.theme.AppDimens
import theme.AppTypography
import app.theme.ColorPalette

/**
 * Groups the click handlers and the content renderer for the payment method chooser; the nested
 * classes hold all of their inputs as constructor fields.
 */
class ChoosePaymentScreen {

    /**
     * Wraps a payment method row's modifier so that taps are debounced, reported to analytics and
     * turned into a selection.
     */
    class SingleClickModifier(
        private val onClick: (Int) -> Unit,
        private val index: Int,
        private val data: PaymentMethodItemViewData,
        private val viewModel: ChoosePaymentViewModel
    ) {
        fun singleClick(modifier: Modifier): Modifier {
            // composed gives each call site its own remembered state, so lastClick and the
            // interaction source survive recomposition and are not shared between rows.
            return modifier.composed {
                // Starts at 0, so the first tap always passes the one-second check because the
                // current epoch time is far above 1000 ms.
                val lastClick = remember { mutableLongStateOf(0L) }
                // With indication set to null, the row shows no ripple or press feedback.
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
         * Implements () -> Unit so the object itself can be passed as a clickable onClick lambda.
         */
        class SingleClickAction(
            private val lastClick: MutableLongState,
            private val onClick: (Int) -> Unit,
            private val index: Int,
            private val data: PaymentMethodItemViewData,
            private val viewModel: ChoosePaymentViewModel
        ) : () -> Unit {

            fun handleClick() {
                val currentTime = System.currentTimeMillis()
                // Ignores clicks that come within one second of the previous one
                if (currentTime - lastClick.longValue > 1000L) {
                    // The window counts from the last accepted tap, and the comparison is strict.
                    // With taps at t, t+600 and t+1000 ms, only t is handled. A later tap at
                    // t+1001 ms would be handled.
                    lastClick.longValue = currentTime
                    // onClick(index) runs for expired cards too. Only the selection below depends
                    // on expiry.
                    onClick(index)
                    CMAAnalytics.logAction(
                        "Mybill_choose_a_payment_method",
                        "onclick-ItemPayMethod"
                    )
                    // An expired card never becomes selectedPaymentMethodItem. The view model
                    // handles it instead, so the previous selection stays in place.
                    if (data.isCardExpired()) {
                        viewModel.onClickExpiredPaymentMethod(data)
                    } else {
                        viewModel.selectedPaymentMethodItem = data
                    }
                }
            }

            override fun invoke() {
                handleClick()
            }
        }
    }

    /**
     * Handles the add-card action with the same one-second guard. It carries back-stack values
     * forward before navigating to the add-payment screen.
     */
    class AddCardClickAction(
        private val lastClick: MutableLongState,
        private val billData: BillPayViewModel3,
        private val navController: NavController,
        private val onNavigate: (String) -> Unit,
        private val route: String,
    ) : () -> Unit {
        fun onAddCardClick() {
            val currentTime = System.currentTimeMillis()
            // Ignores clicks that come within one second of the previous one
            if (currentTime - lastClick.longValue > 1000L) {
                lastClick.longValue = currentTime
                // These flags are set before navigation, so the destination can read them as soon
                // as it opens.
                AppState.setFromAddCardFlow(true)
                billData.billPayData.enteredAmount
                billData.billPayData.hasPaymentMethods
                billData.billPayData.totalAmountDue
                billData.billPayData.selectedDate
                // Copies "choose payment screen key" from the previous back-stack entry onto the
                // current one so the next screen can read it from its previous entry. A missing
                // value is written as an empty string. Nothing is written when there is no current
                // entry.
                navController.currentBackStackEntry?.savedStateHandle?.set(
                    "choose payment screen key",
                    navController.previousBackStackEntry?.savedStateHandle
                        ?.get<String>("choose payment screen key")?.toString() ?: ""
                )
                navController.currentBackStackEntry?.savedStateHandle?.set(
                    "payment method name",
                    selectedPayMethodName
                )
                CMAAnalytics.logAction(
                    "Mybill_choose_a_payment_method",
                    "onclick- Add credit or debit card"
                )
                AppState.setCancelClicked(true)

                // The route given to the constructor is appended as an extra path segment of the
                // destination route.
                onNavigate("${NavRoute.ChoosePaymentScreenToAddPaymentOptionScreen.route}/${route}")

            }

        }

        override fun invoke() {
            onAddCardClick()
        }

    }

    /**
     * Renders the header, the payment method list and the footer buttons inside the given
     * ConstraintLayout scope. The dialog, selection and expansion state comes in from the caller.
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
        private val billData: BillPayViewModel3,
        private val route: String,
        private val composeState: State<Boolean>,
        private val bottomState: ApiState,
        private val bottomSheet: ExtendedBottomSheetState,
        private val paymentActionViewModel: PaymentActionViewModel,
        private val sharedViewModel: SharedViewModel,
        private val expandedState: MutableState<Boolean>,
        private val selectedState: MutableState<Boolean>
    ) {
        @Composable
        fun renderPaymentContent() {
            with(layoutScope) {
                // Destructuring is positional, so all five references are created. Only the
                // header, list and footer references are used for constraints.
                val (headerRef, _, listRef, _, footerRef) = createRefs()

                // The header reports its measured height in dp through onGloballyPositioned. That
                // value only exists after layout, so the list padding that depends on it updates
                // on a later recomposition.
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
                    // The source screen chooses the header title and sets isEnrollAutoPayFlow.
                    // Only the three auto-pay enrollment sources set it to true. Any unlisted
                    // source falls back to the default header with no titleRes.
                    when (viewModel.sourceScreen.value) {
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
                            ChoosePaymentHeader(
                                titleRes = if (!isDisabled && !viewModel.useAlternateTitle) 2131952043 else 2131952039,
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
                    // For example, a measured header of 120.dp gives a list top padding of 320.dp.
                    dpHeightState.value + 200.dp
                }
                // The list is constrained between the parent top and the footer top, so it never
                // runs under the buttons.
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
                        paymentMethodItems(viewModel, stringCallback, navController, billData, route)
                    }
                    // The separator passes explicit zero insets only when composeState is true and
                    // the list is not scrolling. Otherwise it uses only its first argument.
                    if (composeState.value && !listState.isScrollInProgress) {
                        Separator(10.dp, 0.dp, 0.dp)
                    } else {
                        Separator(10.dp)
                    }
                }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ColorPalette.backgroundColor)
                        .padding()
                        .constrainAs(footerRef) {
                            bottom.linkTo(parent.bottom)
                        }
                ) {
                    // The footer note shows only when both flags are true.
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
                            // In the single-button layout the primary button fills the row.
                            // Otherwise both buttons take weight 1f and split the row equally
                            // around the 18.5.dp spacer.
                            val primaryButtonModifier = if (viewModel.isSingleButtonLayout) {
                                Modifier.fillMaxWidth()
                            } else {
                                Modifier.width(160.dp).weight(1f)
                            }
                            // The sheet shows while it is expanded or while the API call is
                            // loading. Dismiss and cancel are no-ops, so only confirm has an
                            // effect.
                            if (expandedState.value || bottomState.isLoading) {
                                ExtendedBottomSheet(
                                    sheetState = bottomSheet,
                                    onDismissRequest = {},
                                    onConfirm = { onSheetConfirm(paymentActionViewModel) },
                                    onCancel = {}
                                )
                            }
                            // This is the exact negation of the sheet condition, so the sheet and
                            // the primary button are never shown together.
                            if (!expandedState.value && !bottomState.isLoading) {
                                // The label switches to the second resource when useConfirmLabel
                                // is set, or in the single-button layout when
                                // useConfirmLabelInSingleLayout is set.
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
                            // The cancel button depends only on the layout and label flags. It
                            // stays visible while the sheet is open.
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
}
