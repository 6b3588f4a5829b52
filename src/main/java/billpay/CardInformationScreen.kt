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

/* Constraints Related ------------------------------------------------------------------------
 */
private object ConstraintsBuilder {
    /**
     * Linking all four edges to the parent centres the element in the parent both ways when it is
     * smaller than the parent.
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
    suspend operator fun invoke() {
        // screenName is a shared Ref, so the caller can read which screen name was logged.
        screenName.element = "quickpay_card_information_manually_add_card_information"
        CMAAnalytics.logScreen(screenName.element)
        // Keeps the coroutine suspended for 200 ms after logging before it returns.
        delay(200)
    }
}

private class SaveCardScreenLogger(
    private val screenName: Ref.ObjectRef<String>,
    private val troubleShootViewModel: TroubleShootSharedViewModel,
    private val isSaveChecked: MutableState<Boolean>,
) {
    operator fun invoke()  {
        // In the add-card flow no screen is logged and screenName keeps its previous value.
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

        // The save choice is recorded even in the add-card flow. Nothing is recorded when
        // autoPayFailure is null.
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
    suspend operator fun invoke() {
        // At index 3 navigation to the greeting route happens before event collection starts.
        if(expandState.index == 3)
            onSelected(NavRoute.LoginToGreetingScreen.route)

        // collect suspends until eventFlow completes, so this call does not return while events
        // keep coming.
        viewModel.eventFlow.collect(StepCompleteCollector(expandState))
    }

    class StepCompleteCollector(private val expandState: ExpandState) : FlowCollector<ApiResult> {

        override suspend fun emit(value: ApiResult) = handleEvent(value)

        private fun handleEvent(result: ApiResult) {
            when (result) {
                is ApiResult.TimedOut -> {
                    // The current index is read before it is reset to the second step.
                    expandState.index
                    // Only TimedOut changes state, and it always moves the expand state back to
                    // index 2.
                    expandState.index = 2
                }

                else -> {}
            }
        }
    }
}

private class FlagUpdateCoroutine(
    private val apiState: ApiState,
    private val sheetState: ExtendedBottomSheetState
) {
    operator fun invoke() {
        // This only ever expands the sheet. Once loading ends it stays expanded until something
        // else changes it.
        if (apiState.isLoading) sheetState.expanded = true
    }
}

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
                    // The name is carried from the previous entry into the current one before
                    // navigating. A missing name is stored as an empty string. With no current
                    // entry nothing is stored, but navigation still happens.
                    navController.currentBackStackEntry?.savedStateHandle?.let {
                        it["payment method name"] = navController
                            .previousBackStackEntry
                            ?.savedStateHandle
                            ?.get<String>("payment method name").orEmpty()
                    }

                    onSelected(event.route)
                }

                else -> {}
            }
        }
    }
}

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
            when (result) {
                is ApiResult.Cancelled -> progressState.dragging = true
                is ApiResult.Empty -> {
                    progressState.swipeEnabled = true
                    // Empty turns swipe on and is then passed back to the view model as a pay-now
                    // update.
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
