package app.home.ui

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.zentano.cma.core.data.local.HomeAnimateState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.ui.UiEvent

/**
 * Collects view model events and hides the bottom sheet on dismissal.
 */
class WifiNameCollector(
    private val viewModel: EditNetworkPointViewModel,
    private val state: MutableState<Boolean>,
    private val backDispatcher: OnBackPressedDispatcher?
) : FlowCollector<UiEvent> {

    /**
     * Handles incoming UI events emitted from the view model.
     * @param event The UI event.
     */
    suspend fun handleState(event: UiEvent) {
        // All events other than Dismiss are ignored.
        if (event is UiEvent.Dismiss) {
            EditNetworkPointScreen.updateFlagState(state, true)
            HomeAnimateState.isBottomSheetVisible = false
            // Launched in viewModelScope on the main dispatcher, so it is not cancelled along with
            // this collector's coroutine.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                sheetDismissJob(backDispatcher)
            }
        }
    }

    /**
     * Each event is handled before the next one is delivered.
     */
    override suspend fun emit(value: UiEvent) {
        this.handleState(value)
    }
}
