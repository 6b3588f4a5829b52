/*
 * Builds the hand-entered card form in Compose and ties it to AddCardInfoViewModel and the shared
 * troubleshoot view model. Render keeps each field in remembered state and works out validity from
 * those values on every recomposition. On Continue it builds a PayMethodsCardRequest and sends it
 * either to addPaymentMethod (card saved) or to SavePaymentMethodCoroutine (this payment only).
 * Small private classes carry the side effects: launched effects log screens and collect the view
 * model's event, navigation and AutoPay flows, and debounced click actions handle back and Cancel.
 * The loggers and click actions share one Ref-held screen name, so every analytics call uses the
 * latest name.
 */
package billpay

import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.UiEvent
import app.ui.components.ExpandState
import app.ui.components.ExtendedBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.constraintlayout.compose.ConstrainScope
import androidx.navigation.NavController
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import timber.log.Timber
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import app.billpay.util.BillPayFormatter
import app.theme.AppDimens
import app.theme.AppTypography
import app.theme.ColorPalette
import app.ui.components.BaseContainer
import app.ui.components.CardPreview
import app.ui.components.ExtendedBottomSheet
import app.ui.components.PrimaryButton
import app.ui.components.StandardTextField
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PayMethodCardDetails
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PayMethodsCardRequest
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.feature_billpay.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/* Constraints Related ------------------------------------------------------------------------
 */
private object ConstraintsBuilder {
    /** Where the card preview sits in the form's ConstraintLayout: centred in its parent. */
    val CardPreviewConstraints: ConstrainScope.() -> Unit = { applyConstraints() }

    /**
     * Linking all four edges to the parent centres the composable both ways inside the
     * ConstraintLayout; CardPreviewConstraints wraps this so it can be passed straight to
     * constrainAs.
     */
    fun ConstrainScope.applyConstraints() {
        start.linkTo(parent.start)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        end.linkTo(parent.end)
    }
}

/* Screen Logging Events -----------------------------------------------------------------------
 */
private class ManualCardScreenLogger(private val screenName: Ref.ObjectRef<String>) {
    /**
     * Runs once from Render's first launched effect. It sets the shared screen name before logging
     * it, so later analytics calls from this screen carry that name until another logger replaces
     * it.
     */
    suspend operator fun invoke() {
        screenName.element = "quickpay_card_information_manually_add_card_information"
        CMAAnalytics.logScreen(screenName.element)
        delay(200)
    }
}

/**
 * Keeps the screen name and the troubleshoot record in step with the save checkbox; Render runs it
 * on first composition and again each time the box is toggled.
 */
private class SaveCardScreenLogger(
    private val screenName: Ref.ObjectRef<String>,
    private val troubleShootViewModel: TroubleShootSharedViewModel,
    private val isSaveChecked: MutableState<Boolean>,
) {
    operator fun invoke()  {
        // Inside the add-card flow the screen name is left as it is, and only the troubleshoot
        // record below is updated.
        if(!AppState.isFromAddCardFlow) {
            if (isSaveChecked.value) {
                CMAAnalytics.logScreen(
                    "quickpay_card_information_first_use_save_card",
                )
                screenName.element = "quickpay_card_information_first_use_save_card"
            } else {
                CMAAnalytics.logScreen(
                    "quickpay_card_information_don't_save_card",
                )
                screenName.element = "quickpay_card_information_don't_save_card"
            }
        }

        // Runs in every flow. When the shared view model holds an AutoPay failure record, its
        // saved flag follows the checkbox; when there is no record, the safe call skips the write.
        troubleShootViewModel.getAutoPayFailure()?.isMOPSaved = isSaveChecked.value
        Timber.tag("AutoPayFailure").i("Credit card isSaved:%s", isSaveChecked.value)
    }
}

/* State Related Coroutines ------------------------------------------------------------------------
 */
private class StepCompleteFlowCoroutine(
    private val expandState: ExpandState,
    private val onSelected: (String) -> Unit,
    private val viewModel: AddCardInfoViewModel
) {
    /**
     * The index test happens once, when the effect starts. After that the coroutine stays in
     * collect on the view model's event flow for as long as that flow runs or the effect lives.
     */
    suspend operator fun invoke() {
        if(expandState.index == 3)
            onSelected(NavRoute.LoginToGreetingScreen.route)

        viewModel.eventFlow.collect(StepCompleteCollector(expandState))
    }

    /**
     * Only a TimedOut result changes anything: it sets the step index to 2, whatever step was
     * showing. Every other result is ignored.
     */
    class StepCompleteCollector(private val expandState: ExpandState) : FlowCollector<ApiResult> {

        override suspend fun emit(value: ApiResult) = handleEvent(value)

        private fun handleEvent(result: ApiResult) {
            when (result) {
                is ApiResult.TimedOut -> {
                    // The current index is read before it is reset to the second step.
                    expandState.index
                    expandState.index = 2
                }

                else -> {}
            }
        }
    }
}

/**
 * Opens the progress sheet while the add-card request is loading. Render keys it on isLoading, so
 * it runs at the start and again on each change. A change to not loading leaves the sheet open.
 */
private class FlagUpdateCoroutine(
    private val apiState: ApiState,
    private val sheetState: ExtendedBottomSheetState
) {
    operator fun invoke() {
        if (apiState.isLoading) sheetState.isExpanded = true
    }
}

/**
 * Turns the view model's navigation events into route changes for as long as Render's effect is
 * active.
 */
private class PaymentMethodFlowCoroutine(
    private val viewModel: AddCardInfoViewModel,
    private val navController: NavController,
    private val onSelected: (String) -> Unit
) {
    suspend operator fun invoke() {
        viewModel.navigationFlow.collect(PaymentMethodCollector(navController, onSelected))
    }

    class PaymentMethodCollector(
        private val navController: NavController,
        private val onSelected: (String) -> Unit
    ) : FlowCollector<UiEvent> {

        override suspend fun emit(event: UiEvent) = handleEvent(event)

        private fun handleEvent(event: UiEvent) {
            when (event) {
                is UiEvent.NavigateTo -> {
                    // Before leaving, the payment method name stored on the previous back stack
                    // entry is copied into the current entry. A missing name is written as an
                    // empty string, and when there is no current entry nothing is copied.
                    navController.currentBackStackEntry?.savedStateHandle?.let {
                        it["payment method name"] = navController
                            .previousBackStackEntry
                            ?.savedStateHandle
                            ?.get<String>("payment method name").orEmpty()
                    }

                    // Navigation goes through the caller's callback, not navController, and the
                    // route string is passed on unchanged.
                    onSelected(event.route)
                }

                else -> {}
            }
        }
    }
}

/**
 * Maps results from the view model's AutoPay event flow onto the progress sheet for the lifetime
 * of Render's effect.
 */
private class ProgressFlowCoroutine(
    private val viewModel: AddCardInfoViewModel,
    private val progressState: ExtendedBottomSheetState
) {
    suspend operator fun invoke() {
        viewModel.autoPayEventFlow.collect(ProgressStateCollector(progressState, viewModel))
    }

    class ProgressStateCollector(
        private val progressState: ExtendedBottomSheetState,
        private val viewModel: AddCardInfoViewModel
    ) : FlowCollector<ApiResult> {

        override suspend fun emit(result: ApiResult) = handleEvent(result)

        private fun handleEvent(result: ApiResult) {
            // Cancelled sets the sheet's dragging flag. Empty turns swiping back on and reports
            // Empty to the view model through onPayNowUpdateEvent. Any other result leaves the
            // sheet as it is.
            when (result) {
                is ApiResult.Cancelled -> progressState.isDragging = true
                is ApiResult.Empty -> {
                    progressState.isSwipeEnabled = true
                    viewModel.onPayNowUpdateEvent(ApiResult.Empty)
                }

                else -> {}
            }
        }
    }
}

/* Focus Request Related ------------------------------------------------------------------------
 */
private class FocusRequestOne(private val focusRequester: FocusRequester) {
    /**
     * Each FocusRequest class here and below wraps one FocusRequester and asks it to take focus
     * when invoked; they differ only in name.
     */
    operator fun invoke() { focusRequester.requestFocus() }
}

private class FocusRequestTwo(private val focusRequester: FocusRequester) {
    operator fun invoke() { focusRequester.requestFocus() }
}

private class FocusRequestThree(private val focusRequester: FocusRequester) {
    operator fun invoke() { focusRequester.requestFocus() }
}

private class FocusRequestFour(private val focusRequester: FocusRequester) {
    operator fun invoke() { focusRequester.requestFocus() }
}

private class FocusRequestFive(private val focusRequester: FocusRequester) {
    operator fun invoke() { focusRequester.requestFocus() }
}

private class FocusRequestSix(private val focusRequester: FocusRequester) {
    operator fun invoke() { focusRequester.requestFocus() }
}

private class FocusRequestSeven(private val focusRequester: FocusRequester) {
    operator fun invoke() { focusRequester.requestFocus() }
}

private class FocusRequestEight(private val focusRequester: FocusRequester) {
    operator fun invoke() { focusRequester.requestFocus() }
}

/**
 * The card information form (entering a credit or debit card by hand): a preview of the card, the
 * card fields, the save choice, and Continue. A card saved to the account is created on the
 * account (AddCardInfoViewModel.addPaymentMethod); one kept for this payment only is handed to the
 * shared view model (SavePaymentMethodCoroutine). The progress sheet follows the request.
 */
class CardInformationScreen {

    /**
     * Has the shape of a LaunchedEffect block, suspend (CoroutineScope) -> Unit, so an instance
     * can be passed as one to request focus when the effect starts.
     */
    private class FocusRequestContinuation(
        private val focusRequester: FocusRequester
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(p1: CoroutineScope) {
            focusRequester.requestFocus()
        }
    }

    /**
     * Builds the Cancel text's click modifier. Render makes a new instance on each recomposition
     * with the current save flag, so the Cancel route follows the checkbox as last composed.
     */
    private class CancelClickModifier(
        private val screenName: Ref.ObjectRef<String>,
        private val viewModel: AddCardInfoViewModel,
        private val onNavigate: (String) -> Unit,
        private val saveCardPayment: Boolean,
        private val entryPoint: String,
        private val navController: NavHostController
    ) {

        @Composable
        fun singleClick(modifier: Modifier): Modifier {
            // Remembered at the call site, so the last accepted click time survives recompositions
            // even though a new CancelClickAction is built each time. Starting at 0 lets the first
            // tap through.
            val lastClickTime = remember { mutableLongStateOf(0L) }
            val interactionSource = remember { MutableInteractionSource() }

            // With indication set to null, the Cancel text shows no ripple or press highlight.
            return modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = CancelClickAction(
                    lastClickTime,
                    screenName,
                    viewModel,
                    onNavigate,
                    saveCardPayment,
                    entryPoint,
                    navController
                )
            )
        }
    }

    /**
     * Gives the back arrow a click that is debounced like Cancel and then hands back navigation to
     * the stored back dispatcher.
     */
    private class SingleClickModifier(
        private val screenName: Ref.ObjectRef<String>
    ) {

        @Composable
        fun singleClick(modifier: Modifier): Modifier {
            val lastClickTime = remember { mutableLongStateOf(0L) }
            val interactionSource = remember { MutableInteractionSource() }

            return modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = SingleClickAction(lastClickTime, screenName)
            )
        }
    }

    /**
     * Returned from Render's DisposableEffect; dispose runs when Render leaves composition or when
     * the lifecycle owner key changes.
     */
    private class LifecycleEffect(
        private val screenName: Ref.ObjectRef<String>,
        private val lifecycleOwner: LifecycleOwner,
        private val observer: LifecycleObserver
    ) : DisposableEffectResult {

        /**
         * Logs the disposal under the screen name current at that moment, then detaches the
         * observer so the view model gets no more start or stop calls from this owner.
         */
        override fun dispose() {
            CMAAnalytics.logEvent(screenName.element, "OnDispose")
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    /**
     * Click handler for Cancel. It ignores taps that come within a second of the last accepted
     * one, then picks the route from the flow source, the save flag and the entry point.
     */
    private class CancelClickAction(
        private val lastClickTime: MutableLongState,
        private val screenName: Ref.ObjectRef<String>,
        private val viewModel: AddCardInfoViewModel,
        private val onNavigate: (String) -> Unit,
        private val saveCardPayment: Boolean,
        private val entryPoint: String,
        private val navController: NavHostController
    ) : () -> Unit {

        private fun onCancelClick() {
            val currentTime = System.currentTimeMillis()
            // The gap must be more than 1000 ms. After a tap accepted at 1000 ms, a tap at 1500 ms
            // is dropped and one at exactly 2000 ms is also dropped, while one at 2001 ms passes
            // and becomes the new reference.
            if (currentTime - lastClickTime.longValue > 1000) {
                lastClickTime.longValue = currentTime
                CMAAnalytics.logAction(screenName.element, "onclick-cancel")

                // The branches are tested in order: an AutoPay enrolment source wins over the save
                // flag, and the save flag wins over the wallet entry point.
                if (viewModel.getFlowSource() == "choose payment from enroll auto pay") {
                    onNavigate(NavRoute.ExitAutoPayEnroll.route)
                } else if (saveCardPayment) {
                    // Goes back to the add-card screen with "/true/" and the entry point appended
                    // to the route.
                    onNavigate(NavRoute.CardInfoScreenToAddCardInfoScreen.route + "/true/$entryPoint")
                } else if (entryPoint == "manage_payment_method") {
                    onNavigate(NavRoute.PopToManagePaymentMethodScreen.route)
                } else {
                    // As in PaymentMethodCollector, the previous entry's payment method name is
                    // copied into the current entry (empty when absent) before returning to the
                    // add-card screen with false.
                    navController.currentBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
                        val selectedName = navController.previousBackStackEntry?.savedStateHandle?.get<String>("payment method name")?.toString()
                        savedStateHandle.set("payment method name", selectedName ?: "")
                    }
                    onNavigate(NavRoute.CardInfoScreenToAddCardInfoScreen.route + "/false/$entryPoint")
                }
            }
        }

        override fun invoke() {
            onCancelClick()
        }
    }

    /**
     * Click handler for the back arrow, with the same one-second window as Cancel.
     */
    private class SingleClickAction(
        private val lastClickTime: MutableLongState,
        private val screenName: Ref.ObjectRef<String>
    ) : () -> Unit {

        private fun onBackClick() {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime.longValue > 1000) { // Prevent multiple clicks within 1 second
                lastClickTime.longValue = currentTime
                CMAAnalytics.logAction(screenName.element, "onclick-back arrow")
                // Goes through the dispatcher stored by the most recent Render; if none was found,
                // no back press happens.
                getBackHandler()?.onBackPressed()
            }
        }

        override fun invoke() {
            onBackClick()
        }
    }

    companion object {
        /** The back dispatcher of the screen shown last; the back arrow goes through it. */
        private var backHandler: OnBackPressedDispatcher? = null

        /**
         * Returns the dispatcher from the latest Render, or null before any Render or when none
         * was provided.
         */
        fun getBackHandler(): OnBackPressedDispatcher? = backHandler

        /**
         * Composable entry point for the screen. The default view model is scoped to MainActivity,
         * so other screens in that activity share it. LocalContext must be that activity, or the
         * cast throws ClassCastException.
         */
        @Composable
        fun Render(
            isCreditCardPayment: Boolean = false,
            isMultiBillPay: Boolean = false,
            entryPoint: String = "choose payment from make payment",
            onNavigate: (String) -> Unit = {},
            navController: NavHostController,
            troubleShootSharedViewModel: TroubleShootSharedViewModel,
            viewModel: AddCardInfoViewModel = hiltViewModel(LocalContext.current as MainActivity),
        ) {
            // Read on every recomposition, so the stored dispatcher is always the one from the
            // latest pass. It is null when no dispatcher owner is provided.
            backHandler = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
            val lifecycleOwner = LocalLifecycleOwner.current
            // A Ref rather than Compose state: changing its element causes no recomposition, and
            // the loggers, click actions and dispose all read the same object.
            val screenName = remember { Ref.ObjectRef<String>().apply { element = "" } }
            val scope = rememberCoroutineScope()
            // These calls run during composition, so every recomposition gives the view model the
            // current controller and callback.
            viewModel.setNavController(navController)
            viewModel.setNavigationCallback(onNavigate)

            // A card added from the add-card flow (wallet, AutoPay) is always saved.
            val isSaveChecked = remember { mutableStateOf(true) }
            val nameOnCard = remember { mutableStateOf("") }
            val cardNumber = remember { mutableStateOf("") }
            val expiry = remember { mutableStateOf("") }
            val address1 = remember { mutableStateOf("") }
            val address2 = remember { mutableStateOf("") }
            val city = remember { mutableStateOf("") }
            val state = remember { mutableStateOf("") }
            val zip = remember { mutableStateOf("") }
            val nickName = remember { mutableStateOf("") }
            val isSubmitted = remember { mutableStateOf(false) }
            // These are remembered for this composition: the sheet, the step index and the focus
            // requesters survive recompositions but are created anew when the screen is composed
            // again.
            val sheetState = remember { ExtendedBottomSheetState() }
            val expandState = remember { ExpandState() }
            // There are nine requesters, one for each field index from 0 to 8; index 8 is the
            // nickname, the only field whose keyboard action is Done.
            val focus = remember { List(9) { FocusRequester() } }

            // Keyed on true, so this runs once per composition: it sets the entry point first,
            // then logs the screen.
            LaunchedEffect(true) {
                viewModel.setEntryPoint(entryPoint)
                ManualCardScreenLogger(screenName)()
            }
            // Keyed on the checkbox value, so it runs on first composition and after each toggle.
            LaunchedEffect(isSaveChecked.value) {
                SaveCardScreenLogger(screenName, troubleShootSharedViewModel, isSaveChecked)()
            }
            // Each long-lived collector gets its own effect, so one suspended in collect does not
            // hold up the others.
            LaunchedEffect(true) { StepCompleteFlowCoroutine(expandState, onNavigate, viewModel)() }
            LaunchedEffect(true) { PaymentMethodFlowCoroutine(viewModel, navController, onNavigate)() }
            LaunchedEffect(true) { ProgressFlowCoroutine(viewModel, sheetState)() }
            // The snapshot taken in this pass is what FlagUpdateCoroutine and the Continue
            // button's visibility test both read.
            val apiState = viewModel.addCardUiState.value
            LaunchedEffect(apiState.isLoading) { FlagUpdateCoroutine(apiState, sheetState)() }

            // Keyed on the lifecycle owner: if the owner changes, LifecycleEffect.dispose removes
            // the old observer and a new one is added.
            DisposableEffect(lifecycleOwner) {
                // Only ON_START and ON_STOP are forwarded to the view model; other lifecycle
                // events are ignored.
                val observer = LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_START) viewModel.onStart(lifecycleOwner)
                    if (event == Lifecycle.Event.ON_STOP) viewModel.onStop(lifecycleOwner)
                }
                lifecycleOwner.lifecycle.addObserver(observer)
                LifecycleEffect(screenName, lifecycleOwner, observer)
            }

            // Spaces and dashes are dropped before the check, so "4111 1111 1111 1111" gives 16
            // digits, within the 13 to 19 range.
            val digits = cardNumber.value.filter { it.isDigit() }
            val isNumberValid = digits.length in 13..19
            // The expiry must be exactly four characters whose first two read as a month. "0727"
            // gives 7 and passes, "1327" gives 13 and fails, and a non-numeric start reads as 0
            // and fails.
            val isExpiryValid = expiry.value.length == 4 && (expiry.value.take(2).toIntOrNull() ?: 0) in 1..12
            // Recomputed on each recomposition from the field values. The ZIP must be exactly five
            // characters, and the nickname is required only when the card is saved.
            val isFormValid = nameOnCard.value.isNotBlank() && isNumberValid && isExpiryValid &&
                address1.value.isNotBlank() && city.value.isNotBlank() && state.value.isNotBlank() &&
                zip.value.length == 5 && (!isSaveChecked.value || nickName.value.isNotBlank())

            BaseContainer {
                Column(modifier = Modifier.fillMaxSize().background(ColorPalette.screenBackground)) {
                    // Takes the height the bottom box leaves free, so the fields scroll while the
                    // sheet and Continue stay at the bottom.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 20.dp)
                    ) {
                        Row(modifier = Modifier.fillMaxWidth().padding(top = 30.dp), verticalAlignment = Alignment.CenterVertically) {
                            Image(
                                painter = painterResource(R.drawable.ic_left_arrow),
                                contentDescription = "",
                                modifier = SingleClickModifier(screenName).singleClick(Modifier.width(12.dp).height(20.dp))
                            )
                            Spacer(modifier = Modifier.weight(1f))
                            Text(
                                text = stringResource(R.string.cancel),
                                modifier = CancelClickModifier(screenName, viewModel, onNavigate, isSaveChecked.value, entryPoint, navController)
                                    .singleClick(Modifier),
                                color = ColorPalette.primary,
                                style = AppTypography.actionText
                            )
                        }
                        Text(
                            text = stringResource(R.string.add_card_title),
                            modifier = Modifier.padding(top = 20.dp),
                            style = AppTypography.titleText
                        )
                        // The preview is centred in its own ConstraintLayout, linked to all four edges.
                        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                            val preview = createRef()
                            // The preview redraws from the live field values, so it changes as the
                            // user types.
                            CardPreview(
                                modifier = Modifier
                                    .padding(16.dp)
                                    .height(200.dp)
                                    .constrainAs(preview, ConstraintsBuilder.CardPreviewConstraints),
                                cardNumber = cardNumber.value,
                                nameOnCard = nameOnCard.value,
                                expiry = expiry.value
                            )
                        }
                        // Local composable used for every input. The index picks the focus
                        // requester and the keyboard action: indexes below 8 show Next and index 8
                        // shows Done. Errors stay hidden until Continue sets isSubmitted.
                        @Composable
                        fun field(index: Int, label: Int, value: androidx.compose.runtime.MutableState<String>, maxLength: Int,
                                  keyboardType: KeyboardType = KeyboardType.Text, error: String = "") {
                            // Each change is written straight into the field's state, which the
                            // validity checks above read on the next recomposition.
                            StandardTextField(
                                text = value.value,
                                label = stringResource(label),
                                maxLength = maxLength,
                                errorText = if (isSubmitted.value) error else "",
                                keyboardType = keyboardType,
                                imeAction = if (index < focus.size - 1) ImeAction.Next else ImeAction.Done,
                                focusRequester = focus[index],
                                onValueChange = { value.value = it }
                            )
                            Spacer(modifier = Modifier.height(AppDimens.spacingSmall))
                        }
                        // Each call passes its error text whether or not Continue has been
                        // pressed; field shows that text only after submission.
                        field(0, R.string.card_info_name_label, nameOnCard, 40,
                            error = if (nameOnCard.value.isBlank()) stringResource(R.string.edit_card_name_required) else "")
                        field(1, R.string.card_info_number_label, cardNumber, 19, KeyboardType.Number,
                            error = if (!isNumberValid) stringResource(R.string.card_info_number_error) else "")
                        field(2, R.string.card_info_expiry_label, expiry, 4, KeyboardType.Number,
                            error = if (!isExpiryValid) stringResource(R.string.edit_card_expiry_invalid) else "")
                        // The address, second address line, city, state and ZIP fields pass no
                        // error text, so no message appears under them even when the form is
                        // rejected.
                        field(3, R.string.card_info_address_label, address1, 40)
                        field(4, R.string.card_info_address2_label, address2, 40)
                        field(5, R.string.card_info_city_label, city, 30)
                        field(6, R.string.card_info_state_label, state, 2)
                        field(7, R.string.card_info_zip_label, zip, 5, KeyboardType.Number)
                        // A card for this payment only needs no nickname.
                        if (isSaveChecked.value) {
                            // The nickname's error text comes from the view model's
                            // validateNickName for the current value.
                            field(8, R.string.edit_ach_nickname_label, nickName, 13,
                                error = viewModel.validateNickName(nickName.value))
                        }
                        // Cards added to the wallet or for AutoPay are always saved; a payment may keep
                        // the card for this payment only.
                        if (!AppState.isFromAddCardFlow && !isMultiBillPay) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // This is the only place the save flag changes; when the row is
                                // hidden, isSaveChecked keeps its initial true.
                                Checkbox(checked = isSaveChecked.value, onCheckedChange = { isSaveChecked.value = it })
                                Text(text = stringResource(R.string.card_info_save_label), style = AppTypography.bodyRegular)
                            }
                        }
                    }
                    // Holds the progress sheet and, below it, the Continue button when shown.
                    Box(modifier = Modifier.fillMaxWidth().padding(20.dp)) {
                        // onDismiss sends Cancelled to the view model. onRetry clears isSubmitted,
                        // so field errors are hidden again until the next Continue.
                        ExtendedBottomSheet(
                            extendedSheetState = sheetState,
                            onExpand = {},
                            onDismiss = { viewModel.onPayNowUpdateEvent(ApiResult.Cancelled) },
                            onRetry = { isSubmitted.value = false },
                            // The save is done (Cancelled marks the sheet dragging): a card added from the wallet returns to it,
                            // one added from Edit AutoPay's chooser goes back to Edit AutoPay as its chosen method.
                            onCollapse = {
                                if (entryPoint == "manage_payment_method") onNavigate(NavRoute.PopToManagePaymentMethodScreen.route)
                                if (entryPoint == "choose payment from edit auto pay") onNavigate(NavRoute.AddCreditDebitCardScreenToEditAutoPayScreen.route)
                            }
                        )
                        // Continue is not composed while the request loads or the sheet is open,
                        // so it cannot be pressed again during a save.
                        if (!apiState.isLoading && !sheetState.isExpanded) {
                            // isSubmitted is set first, so an invalid form shows its messages and
                            // sends nothing. With no nickname the request gets the first nine
                            // characters of the name, a dash and the last four digits, e.g.
                            // "ABCDEFGHIJK" with ...1111 gives "ABCDEFGHI-1111". The method type
                            // is debit unless isCreditCardPayment is true.
                            PrimaryButton(
                                text = stringResource(R.string.continue_text),
                                onClick = {
                                    isSubmitted.value = true
                                    if (!isFormValid) return@PrimaryButton
                                    val request = PayMethodsCardRequest(
                                        PayMethodCardDetails(
                                            addressLine1 = address1.value,
                                            addressLine2 = address2.value,
                                            city = city.value,
                                            state = state.value,
                                            zip = zip.value,
                                            maskedCreditCardNumber = digits,
                                            methodType = if (isCreditCardPayment) "CC_METHOD_TYPE_CREDIT" else "CC_METHOD_TYPE_DEBIT",
                                            expiryDate = BillPayFormatter.convertExpiryToIso(expiry.value),
                                            cardType = cardTypeOf(digits),
                                            nameOnCard = nameOnCard.value
                                        ),
                                        paymentNickname = nickName.value.ifEmpty { nameOnCard.value.take(9) + "-" + digits.takeLast(4) }
                                    )
                                    CMAAnalytics.logAction(screenName.element, "onclick-continue")
                                    if (isSaveChecked.value) {
                                        // The sheet opens before the request, so Continue
                                        // disappears at once instead of waiting for the loading
                                        // state.
                                        sheetState.isExpanded = true
                                        // Saves the card to the account, and the callback pops
                                        // back to the manage-payment-method screen only when added
                                        // is true. The last argument is true only for the
                                        // manage_payment_method entry with the delete-to-AutoPay
                                        // route on the back stack. getBackStackEntry throws when
                                        // that route is absent, and runCatching turns the throw
                                        // into false.
                                        viewModel.addPaymentMethod(
                                            request,
                                            AppState.billPayAccountName,
                                            request.paymentNickname.orEmpty(),
                                            false,
                                            digits.takeLast(4),
                                            { added -> if (added) onNavigate(NavRoute.PopToManagePaymentMethodScreen.route) },
                                            // AutoPay moves to the new card only when it is added in place of the deleted
                                            // AutoPay method (wallet delete -> AutoPay), as for a bank account
                                            // (AddCheckingAccountViewModel.isInBackStack); from the wallet it is only added.
                                            entryPoint == "manage_payment_method" &&
                                                runCatching { navController.getBackStackEntry(NavRoute.DeletePaymentMethodScreenToAutoPayScreen.route) }.isSuccess
                                        )
                                    } else {
                                        // Launched on the screen's remembered scope, so the work
                                        // is cancelled if Render leaves composition before it
                                        // ends. The sheet is not opened on this path.
                                        scope.launch { SavePaymentMethodCoroutine(viewModel, request, troubleShootSharedViewModel).run() }
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }

        /** The card network from the number's first digits, as the backend names it. */
        private fun cardTypeOf(digits: String): String = when {
            // The checks run in order and the first matching prefix decides, so any number
            // starting with 4 is Visa before the others are tested.
            digits.startsWith("4") -> "CREDIT_CARD_TYPE_VISA"
            // Only 34 and 37 map to American Express; another 3 prefix, such as 30, falls through
            // to UNKNOWN.
            digits.startsWith("34") || digits.startsWith("37") -> "CREDIT_CARD_TYPE_AMERICAN_EXPRESS"
            // Any number starting with 6 is labelled Discover here.
            digits.startsWith("6") -> "CREDIT_CARD_TYPE_DISCOVER"
            // Any number starting with 5 or 2 is labelled Mastercard; an empty string matches no
            // prefix and gives UNKNOWN.
            digits.startsWith("5") || digits.startsWith("2") -> "CREDIT_CARD_TYPE_MASTERCARD"
            else -> "CREDIT_CARD_TYPE_UNKNOWN"
        }
    }
}
