/*
 * Collects UI events, passing only NavigateTo routes to the callback; every other event is
 * dropped.
 */
package billpay

import app.ui.UiEvent
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(private val onNavigate: (String) -> Unit) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) { handleEvent(value) }

    fun handleEvent(event: UiEvent) {
        if (event is UiEvent.NavigateTo) onNavigate(event.route)
    }
}
