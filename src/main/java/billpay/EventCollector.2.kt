package billpay

import app.ui.UiEvent
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(private val onNavigate: (String) -> Unit) : FlowCollector<UiEvent> {

    override suspend fun emit(value: UiEvent) {

        // Only NavigateTo events are acted on; other UiEvents are ignored.
        when (value) {
            is UiEvent.NavigateTo -> {

                onNavigate.invoke(value.route)

            }

            else -> {}
        }
    }
}
