/*
 * Filters the same way as UiEventCollector: NavigateTo routes go to onValue, and other UiEvent
 * types are ignored.
 */
package billpay

import app.ui.UiEvent
import kotlinx.coroutines.flow.FlowCollector

class ValueForwarder(
    private val onValue: (String) -> Unit
) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        if (value is UiEvent.NavigateTo) {
            onValue(value.route)
        }
    }
}
