/*
 * Feeds each eventFlow value to a StateCollector, which adjusts the sheet and view model.
 */
package billpay

import app.ui.components.ExtendedBottomSheetState

suspend fun collectStateFlow(viewModel: QuickPayViewModel, sheetState: ExtendedBottomSheetState) {

    viewModel.eventFlow.collect(StateCollector(sheetState, viewModel))

}
