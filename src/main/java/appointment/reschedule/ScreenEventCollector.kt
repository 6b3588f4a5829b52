/*
 * Dispatches UI events from the reschedule flow. Each event is logged. NavigateTo, Dismiss and
 * SetSaveState are handed to their callbacks, SetSaveState with a fixed true; any other event is
 * only logged.
 */
package appointment.reschedule

import androidx.activity.OnBackPressedDispatcher
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.flow.FlowCollector
import app.ui.UiEvent

internal class ScreenEventCollector(
    private val onNavigateTo: (String) -> Unit,
    private val activity: OnBackPressedDispatcher?,
    private val onSetSaveState: (String, String, Boolean) -> Unit,
) : FlowCollector<UiEvent> {
    suspend fun handleEvent(event: UiEvent) {
        CMAAnalytics.logEvent("RescheduleAppointment", "eventFlow-$event")
        when (event) {
            is UiEvent.NavigateTo -> onNavigateTo(event.route)
            is UiEvent.Dismiss -> activity?.onBackPressed()
            is UiEvent.SetSaveState -> onSetSaveState(event.key, event.data, true)
            else -> {}
        }
    }

    override suspend fun emit(value: UiEvent) { handleEvent(value) }
}
