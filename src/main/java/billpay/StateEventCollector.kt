/*
 * Forwards each NavigateTo route from a UI event flow to the onNavigate callback and ignores every
 * other event.
 */
package billpay

import kotlinx.coroutines.flow.FlowCollector
import app.ui.UiEvent

internal class StateEventCollector(
    private val onNavigate: (String) -> Unit,
) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        when (value) {
            is UiEvent.NavigateTo -> {
                onNavigate.invoke(value.route)
            }
            else -> Unit
        }
    }
}
