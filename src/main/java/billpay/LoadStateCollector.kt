/*
 * Handles auto-pay loading results for a bottom sheet. Cancelled turns dragging on. Empty turns
 * swiping back on and passes Empty back to the view model. Any other result is ignored.
 */
package billpay

import app.ui.ApiResult
import app.ui.components.ExtendedBottomSheetState
import kotlinx.coroutines.flow.FlowCollector

class LoadStateCollector(
    private val sheetState: ExtendedBottomSheetState,
    private val viewModel: AutoPayViewModel
) : FlowCollector<ApiResult> {
    override suspend fun emit(value: ApiResult) {
        if (value is ApiResult.Cancelled) {
            sheetState.setDragging(true)
        } else if (value is ApiResult.Empty) {
            sheetState.setSwipeEnabled(true)
            viewModel.onEventAutoPay(ApiResult.Empty)
        }
    }
}
