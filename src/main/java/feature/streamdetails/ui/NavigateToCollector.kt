/*
 * Passes only NavigateTo events from a UiEvent flow to the navigation callback and logs each
 * route; all other events are ignored.
 */
package feature.streamdetails.ui

import app.ui.UiEvent
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class NavigateToCollector(private val onNavigate: (String) -> Unit) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        if (value is UiEvent.NavigateTo) {
            Timber.d("NavigateTo:%s", value.route)
            onNavigate(value.route)
        }
    }
}
