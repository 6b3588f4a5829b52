/*
 * Holds the NetworkStatus shown by the past-due screen and turns NavigateTo events into one-shot
 * messages that the screen collects through events.
 */
package billpay

import com.zentano.cma.core.presentation.BaseViewModel
import androidx.lifecycle.viewModelScope
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.UiEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import status.NetworkStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PastDueServiceBlockedViewModel @Inject constructor() : BaseViewModel() {
    private val logTag = "PastDueServiceBlockedViewModel"
    /**
     * Public and mutable so the screen's chat-window check can emit Idle or Loading directly;
     * state is its read-only view.
     */
    val mutableState = MutableStateFlow<NetworkStatus>(NetworkStatus.Idle)
    val state: StateFlow<NetworkStatus> = mutableState.asStateFlow()

    /**
     * Default capacity means each send waits until the screen's collector takes the event, and
     * each event reaches only one collector.
     */
    private val eventChannel = Channel<UiEvent>()
    val events = eventChannel.receiveAsFlow()

    fun onEvent(event: UiEvent) {
        CMAAnalytics.logEvent(logTag, "onEvent - $event")
        when (event) {
            is UiEvent.NavigateTo -> {
                CMAAnalytics.logEvent("PastDueServiceBlockedViewModel", "CMAAD-1679 - LoginEvent.NavigateTo")
                // Sent from viewModelScope, so a waiting send is dropped when the view model is
                // cleared.
                viewModelScope.launch(Dispatchers.Main) { eventChannel.send(UiEvent.NavigateTo(event.route)) }
            }

            else -> {
                // no-op
            }
        }
    }
}
