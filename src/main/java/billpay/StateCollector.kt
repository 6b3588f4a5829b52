/*
 * Turns ApiResult events into bottom sheet and view model updates: Cancelled turns dragging on,
 * Empty re-enables swiping and clears the started flag, and every other result is ignored.
 */
package billpay

import app.ui.ApiResult
import app.ui.components.ExtendedBottomSheetState
import kotlinx.coroutines.flow.FlowCollector

class StateCollector(
    private val sheetState: ExtendedBottomSheetState,
    private val viewModel: QuickPayViewModel
) : FlowCollector<ApiResult> {

    override suspend fun emit(value: ApiResult) {


        when (value) {

            is ApiResult.Cancelled -> {

                sheetState.setDragging(true)

            }

            is ApiResult.Empty -> {

                sheetState.setSwipeEnabled(true)
                viewModel.setStarted(false)

            }

            else -> {}
        }

    }
}
