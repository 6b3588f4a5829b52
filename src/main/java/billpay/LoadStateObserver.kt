/*
 * Feeds the auto-pay view model's loading events into a LoadStateCollector. invoke suspends until
 * that flow ends or the coroutine is cancelled.
 */
package billpay

import app.ui.components.ExtendedBottomSheetState

class LoadStateObserver(
    private val sheetState: ExtendedBottomSheetState,
    private val viewModel: AutoPayViewModel
) {
    suspend operator fun invoke() {
        viewModel.getLoadingEventsFlow().collect(
            LoadStateCollector(
                sheetState,
                viewModel
            )
        )
    }
}
