package app.home.ui

import app.ui.ApiResult
import app.ui.components.ExtendedBottomSheetState
import androidx.compose.runtime.MutableState
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reacts to update results from the view model by updating the bottom sheet.
 * @property sheetState the sheet state manager
 * @property viewModel the associated view model
 * @property state the associated boolean flag
 */
class NetworkSettingsCollector(
    private val sheetState: ExtendedBottomSheetState,
    private val viewModel: EditNetworkPointViewModel,
    private val state: MutableState<Boolean>
) : FlowCollector<ApiResult> {

    /**
     * On [ApiResult.Cancelled] sets dragging and [state]; on [ApiResult.Empty]
     * logs the failure, enables swiping and passes the result back to the view model.
     */
    suspend fun handleUpdate(result: ApiResult) {
        // Results other than Cancelled and Empty are ignored.
        if (result is ApiResult.Cancelled) {
            sheetState.setDragging(true)
            EditNetworkPointScreen.updateFlagState(state, true)
        } else if (result is ApiResult.Empty) {
            // Logged before swiping is re-enabled and the result is forwarded.
            CMAAnalytics.logScreen("network_point_settings_update_failed")
            sheetState.setSwipeEnabled(true)
            // Forwards the same Empty result back to the view model.
            viewModel.onEvent(ApiResult.Empty)
        }
    }

    /**
     * Results are handled one at a time in emission order.
     */
    override suspend fun emit(value: ApiResult) {
        this.handleUpdate(value)
    }
}
