package app.home.ui

import app.ui.components.ExtendedBottomSheetState
import androidx.compose.runtime.MutableState

/**
 * Collects [viewModel.navigationFlow] for gateway update results.
 * @param viewModel the ViewModel whose results are observed
 * @param sheetState the bottom sheet state to update
 * @param state flag set when an update result arrives
 */
suspend fun networkSettingsJob(
    viewModel: EditNetworkPointViewModel,
    sheetState: ExtendedBottomSheetState,
    state: MutableState<Boolean>,
) {
    // Suspends until the flow completes or is cancelled; each call creates a new collector.
    viewModel.navigationFlow.collect(NetworkSettingsCollector(sheetState, viewModel, state))
}
