/*
 * Hands the route of each NavigateTo event to onRoute and drops every other UiEvent.
 */
package billpay

import app.ui.UiEvent
import kotlinx.coroutines.flow.FlowCollector

class UiEventCollector(
    private val onRoute: (String) -> Unit
) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        if (value is UiEvent.NavigateTo) {
            onRoute(value.route)
        }
    }
}
