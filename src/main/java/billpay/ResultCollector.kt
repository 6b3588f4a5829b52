/*
 * Collects API results into the loading sheet: Cancelled sets loading on, and Empty sets dragging
 * on and is passed to the view model. Any other result does nothing.
 */
package billpay

import app.ui.ApiResult
import app.ui.components.ExtendedBottomSheetState
import kotlinx.coroutines.flow.FlowCollector

class ResultCollector(private val loadingState: ExtendedBottomSheetState, private val viewModel: AddCheckingAccountViewModel) : FlowCollector<ApiResult> {
    override suspend fun emit(value: ApiResult) { handleResult(value) }

    fun handleResult(result: ApiResult) {
        if (result is ApiResult.Cancelled) { loadingState.setLoading(true) }
        else if (result is ApiResult.Empty) { loadingState.setDragging(true); viewModel.handleEvent(event = result) }
    }
}
