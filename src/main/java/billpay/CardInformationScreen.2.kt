package billpay

import androidx.navigation.NavHostController
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.E_2
import androidx.compose.foundation.layout.z_2
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.components.CardPreview
import d1.D_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import app.navigation.NavRoute
import t1.r_2
import w1.C_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleObserver

class CardInformationScreen {

    private class FocusRequestContinuation(
        private val focusRequester: FocusRequester
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(p1: CoroutineScope) {
            focusRequester.requestFocus()
        }
    }

    private class CancelClickModifier(
        private val screenName: Ref.ObjectRef<String>,
        private val viewModel: AddCardInfoViewModel,
        private val onNavigate: (String) -> Unit,
        private val saveCardPayment: Boolean,
        private val entryPoint: String,
        private val navController: NavHostController
    ) {

        @androidx.compose.runtime.Composable
        fun singleClick(modifier: Modifier): Modifier {
            // The timestamp is remembered so the one-second window survives recomposition. Each
            // modifier keeps its own window.
            val lastClickTime = remember { mutableLongStateOf(0L) }
            val interactionSource = remember { MutableInteractionSource() }

            // Setting indication to null means no press feedback is drawn for this click.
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

    private class SingleClickModifier(
        private val screenName: Ref.ObjectRef<String>
    ) {

        @androidx.compose.runtime.Composable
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

    private class ConstraintLayoutContent(
        private val recomposeScope: MutableState<Unit>,
        private val scope: w1.l_2,
        private val recomposeLayout: () -> Unit
    ) {

        @androidx.compose.runtime.Composable
        fun compose() {
            recomposeScope.value = Unit

            // The id is captured before the content runs so that a change made during composition
            // can be detected.
            val previousLayoutId = scope.c()
            scope.d()
            val ref = scope.g().a()
            val modifier = E_2.h(z_2.n(Modifier, 16.dp), 200.dp)
            CardPreview(scope.e(modifier, ref, CardPreviewConstraints))
            // The helpers changed while composing, so the layout has to be measured again
            if (scope.c() != previousLayoutId) {
                SideEffect(recomposeLayout)
            }
        }
    }

    private class LifecycleEffect(
        private val screenName: Ref.ObjectRef<String>,
        private val lifecycleOwner: LifecycleOwner,
        private val observer: LifecycleObserver
    ) : DisposableEffectResult {

        override fun dispose() {
            // The event is logged first, and then the observer is removed so it gets no lifecycle
            // callbacks after leaving composition.
            CMAAnalytics.logEvent(screenName.element, "OnDispose")
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    private class LayoutMeasurePolicy(
        private val stateTracker: MutableState<Unit>,
        private val engine: w1.y_2,
        private val listener: w1.o_2,
        private val condition: Int,
        private val observedState: MutableState<Unit>
    ) : MeasurePolicy {

        override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints
        ): MeasureResult {
            val result = LinkedHashMap<Any, Any>()
            // Reading the states makes the measurement depend on them
            stateTracker.value
            val size = engine.i(
                constraints, layoutDirection, listener, measurables, result, condition
            )
            observedState.value
            // The width and height are both unpacked from the single value returned by engine.i.
            return layout(r_2.g(size), r_2.f(size)) {
                // Placement reuses the same result map that measurement filled, so both steps must
                // see the same measurables.
                engine.h(this, measurables, result)
            }
        }
    }

    private class DrawBlock(
        private val engine: w1.y_2
    ) : (D_2) -> Unit {

        override fun invoke(scope: D_2) {
            C_2.a(scope, engine)
        }
    }

    private class ToggleAction(
        private val visibilityState: MutableState<Boolean>,
        private val layoutListener: w1.o_2
    ) : () -> Unit {

        override fun invoke() {
            // Visibility is flipped before the listener is called with true.
            visibilityState.value = !visibilityState.value
            layoutListener.h(true)
        }
    }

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
            // A click is accepted only if more than 1000 ms have passed since the last accepted
            // one. Clicks at 5000 and 5800 ms accept the first and drop the second, and 6001 ms is
            // accepted again. Because the stored time starts at 0, the first click always passes.
            if (currentTime - lastClickTime.longValue > 1000) {
                lastClickTime.longValue = currentTime
                CMAAnalytics.logAction(screenName.element, "onclick-cancel")

                // The branch order sets precedence. The auto-pay flow source wins over
                // saveCardPayment, which wins over the manage_payment_method entry point.
                if (viewModel.getFlowSource() == "choose payment from enroll auto pay") {
                    onNavigate(NavRoute.ExitAutoPayEnroll.route)
                } else if (saveCardPayment) {
                    // The route ends with "/true/" or "/false/" followed by entryPoint, so
                    // entryPoint is always the final path segment.
                    onNavigate(NavRoute.CardInfoScreenToAddCardInfoScreen.route + "/true/$entryPoint")
                } else if (entryPoint == "manage_payment_method") {
                    onNavigate(NavRoute.PopToManagePaymentMethodScreen.route)
                } else {
                    // The value stored under "payment method name" is carried over under the same
                    // key before navigating. A missing value is stored as an empty string.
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

    private class SingleClickAction(
        private val lastClickTime: MutableLongState,
        private val screenName: Ref.ObjectRef<String>
    ) : () -> Unit {

        private fun onBackClick() {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime.longValue > 1000) { // Prevent multiple clicks within 1 second
                lastClickTime.longValue = currentTime
                CMAAnalytics.logAction(screenName.element, "onclick-back arrow")
                // The timestamp is updated even when no handler exists, so a second tap within a
                // second is still ignored.
                getBackHandler()?.onBackPressed()
            }
        }

        override fun invoke() {
            onBackClick()
        }
    }
}
