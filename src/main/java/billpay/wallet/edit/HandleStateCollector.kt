/*
 * Reacts to each emitted ApiResult: Cancelled marks the sheet as dragging, Empty enables swipe and
 * then navigates, and other results are ignored.
 */
package billpay.wallet.edit

import app.navigation.NavRoute
import app.ui.ApiResult
import app.ui.components.ExtendedBottomSheetState
import kotlinx.coroutines.flow.FlowCollector

class HandleStateCollector(
    private val sheetState: ExtendedBottomSheetState,
    private val onNavigate: (String) -> Unit,
) : FlowCollector<ApiResult> {
    override suspend fun emit(value: ApiResult) {
        handleState(value)
    }

    suspend fun handleState(state: ApiResult) {
        if (state is ApiResult.Cancelled) {
            sheetState.setDragging(true)
        } else if (state is ApiResult.Empty) {
            sheetState.setSwipeEnabled(true)
            // Only Empty navigates, to the error-on-save route with the fixed suffix "/11"
            // appended.
            onNavigate(NavRoute.AddCardToErrorOnSaveMopScreen.route + "/11")
        }
    }
}
