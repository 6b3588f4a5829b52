package feature.streamdetails.ui

import app.ui.UiEvent
import kotlinx.coroutines.flow.FlowCollector
import tf.a_2

class NavigateToCollector(private val onNavigate: (String) -> Unit) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        // Other UiEvent types are ignored and never reach onNavigate.
        if (value is UiEvent.NavigateTo) {
            a_2.a.a("NavigateTo:%s", value.route)
            onNavigate(value.route)
        }
    }
}
