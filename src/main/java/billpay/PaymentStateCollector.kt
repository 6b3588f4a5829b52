/*
 * Maps BCP events from BillPayViewModel onto the bottom sheet state: Cancelled makes the sheet
 * draggable, Empty enables swiping and is passed back to the view model, and every other result is
 * ignored.
 */
package billpay

import app.ui.components.ExtendedBottomSheetState
import kotlinx.coroutines.flow.FlowCollector
import app.ui.ApiResult

/**
 * FlowCollector for BCP events.
 * Updates the bottom sheet state based on the received event.
 */
class PaymentStateCollector(
    private val sheetState: ExtendedBottomSheetState,
    private val viewModel: BillPayViewModel
) : FlowCollector<ApiResult> {

    override suspend fun emit(value: ApiResult) {
        when (value) {
            is ApiResult.Cancelled -> {
                sheetState.setDragging(true)
            }

            is ApiResult.Empty -> {
                sheetState.setSwipeEnabled(true)
                // The Empty event goes back to onBcpEvent only after swiping has been enabled, so
                // the sheet is already changed when the view model handles it.
                viewModel.onBcpEvent(ApiResult.Empty)
            }

            else -> {
            }
        }
    }
}
