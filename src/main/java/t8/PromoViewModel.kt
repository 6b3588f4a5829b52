package t8

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.UiEvent
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Button
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.util.CMAAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The promo "more info" page: holds the card it shows and turns its buttons into UI events (a web
 * link opens in a custom tab, an in-app chat link starts chat, a phone number opens the dialer, a
 * close action leaves the page). While the page is started it listens to the session, and leaves
 * the page when the session expires.
 */
@HiltViewModel
class PromoViewModel @Inject constructor() : ViewModel() {
    private val tag = "PromoViewModel"

    val selectedCard = mutableStateOf<Card?>(null)

    private val eventChannel = Channel<UiEvent>(Channel.BUFFERED)
    val event = eventChannel.receiveAsFlow()

    private var statusJob: Job? = null

    fun getServiceStatus(lifecycleOwner: LifecycleOwner) {
        CMAAnalytics.logEvent(tag, "getServiceStatus:${lifecycleOwner.lifecycle.currentState}")
        statusJob?.cancel()
        statusJob = viewModelScope.launch {
            AppState.isSessionExpired.collect { expired ->
                if (expired) eventChannel.send(UiEvent.Dismiss)
            }
        }
    }

    fun stopListeningStatusUpdates(lifecycleOwner: LifecycleOwner) {
        CMAAnalytics.logEvent(tag, "stopListeningStatusUpdates:${lifecycleOwner.lifecycle.currentState}")
        statusJob?.cancel()
        statusJob = null
    }

    fun clickActionButton(button: Button) {
        CMAAnalytics.logAction(button.gaKey ?: tag, "onclick-promo ${button.label.orEmpty()}")
        val url = button.clickthroughURL.orEmpty()
        val event = when {
            button.action == "close" || button.action == "dismiss" -> UiEvent.Dismiss
            url.contains("/inapp/chat") -> UiEvent.LaunchChat(url.substringAfterLast('/'))
            url.isNotEmpty() -> UiEvent.OpenTab(url)
            !button.phoneNumber.isNullOrEmpty() -> UiEvent.LaunchDialer(button.phoneNumber)
            else -> return
        }
        viewModelScope.launch { eventChannel.send(event) }
    }
}
