/*
 * Applies view model ApiResult events to the delete screen's bottom sheet and to its shared
 * cancelled flag.
 */
package billpay.wallet.delete

import app.ui.ApiResult
import app.ui.components.ExtendedBottomSheetState
import billpay.wallet.ManagePaymentViewModel
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class WalletEventCollector(
    private val sheetState: ExtendedBottomSheetState,
    private val viewModel: ManagePaymentViewModel,
    private val cancelled: MutableState<Boolean>
) : FlowCollector<ApiResult> {
    /**
     * Cancelled enables dragging and sets cancelled, which hides Yes/No. Empty re-enables swipe,
     * passes Empty back to the view model and clears cancelled. Any other result is ignored.
     */
    override suspend fun emit(value: ApiResult) {
        when (value) {
            is ApiResult.Cancelled -> {
                sheetState.setDragging(true)
                cancelled.value = true
            }

            is ApiResult.Empty -> {
                sheetState.setSwipeEnabled(true)
                viewModel.onEvent(ApiResult.Empty)
                cancelled.value = false
            }

            else -> {}
        }
    }
}
