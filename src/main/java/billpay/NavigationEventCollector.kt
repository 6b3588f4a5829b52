package billpay

import kotlinx.coroutines.flow.FlowCollector
import app.ui.UiEvent

/**
 * FlowCollector for navigation events.
 * Handles navigation based on UI events from the BillPayViewModel.
 */
class NavigationEventCollector(
    private val onNavigate: (String) -> Unit
) : FlowCollector<UiEvent> {

    /**
     * Only NavigateTo is acted on, and its route is passed through unchanged. All other UI events
     * are dropped.
     */
    override suspend fun emit(value: UiEvent) {
        when (value) {
            is UiEvent.NavigateTo -> {
                onNavigate(value.route)
            }
            else -> {
            }
        }
    }
}
