package app.spotlight

import app.ui.UiEvent
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.flow.FlowCollector

/**
 * LaunchChatCollector handles chat launching from a string value.
 * Logs analytics, validates the input, sends a [UiEvent.LaunchChat] UI event,
 * and clears stored preference.
 */
class LaunchChatCollector(private val viewModel: HomeViewModel) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        handleChatLaunch(value)
    }

    suspend fun handleChatLaunch(launchChat: String) {
        // Every value is recorded in analytics, empty ones included, but only a non-empty value
        // launches chat.
        CMAAnalytics.logEvent(viewModel.tag, "launchChat::$launchChat")
        if (launchChat.isNotEmpty()) {
            viewModel.sendEvent(UiEvent.LaunchChat(launchChat))
            // An empty string is stored after the launch so the stored request is not acted on
            // again.
            viewModel.preferenceStorage.launchChat("")
        }
    }
}
