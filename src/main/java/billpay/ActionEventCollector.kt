/*
 * Handles results from the view model's result flow: Cancelled marks the sheet dragging, Empty
 * enables swipe and sends Empty back, both set success, and other results are ignored.
 */
package billpay

import androidx.compose.runtime.MutableState
import app.ui.components.ExtendedBottomSheetState
import kotlinx.coroutines.flow.FlowCollector
import app.ui.ApiResult

internal class ActionEventCollector(
    private val state: ExtendedBottomSheetState,
    private val viewModel: ScheduledPaymentViewModel,
    private val success: MutableState<Boolean>,
) : FlowCollector<ApiResult> {
    override suspend fun emit(value: ApiResult) {
        when (value) {
            is ApiResult.Cancelled -> {
                state.setDragging(true)
                success.value = true
            }

            is ApiResult.Empty -> {
                // With swipe enabled, the cancel screen shows its error template instead of the
                // confirmation.
                state.setSwipeEnabled(true)
                success.value = true
                viewModel.onEvent(ApiResult.Empty)
            }
            else -> Unit
        }
    }
}
