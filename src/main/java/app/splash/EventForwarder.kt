/*
 * Passes the route of each NavigateTo event to the callback and drops every other UI event.
 */
package app.splash

import app.ui.UiEvent
import kotlinx.coroutines.flow.FlowCollector

class EventForwarder(
    private val callback: (String) -> Unit
) : FlowCollector<UiEvent> {

    override suspend fun emit(uiEvent: UiEvent) {
        when (uiEvent) {
            is UiEvent.NavigateTo -> callback(uiEvent.route)
            else -> Unit
        }
    }
}
