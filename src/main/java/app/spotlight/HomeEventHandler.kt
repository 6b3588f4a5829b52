/*
 * Handles each UiEvent taken from a flow by logging it as an analytics action and then sending it,
 * by subtype, to navigation, the troubleshooting view model, a custom tab, the save-state
 * callback, chat, or the phone dialer. Its dependencies are given at construction and kept for its
 * whole lifetime; any subtype not listed is logged and then ignored.
 */
package app.spotlight

import android.content.Intent
import android.net.Uri
import app.chat.button.ChatButtonViewModel
import app.restart.TroubleShootSharedViewModel
import app.ui.UiEvent
import app.ui.components.openUrlInCustomTab
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.asaapInitialize
import com.zentano.cma.core.util.callAsaap
import com.zentano.cma.core.util.getRequestContextProvider
import kotlinx.coroutines.flow.FlowCollector

internal class HomeEventHandler(
    private val navigateTo: (String) -> Unit,
    private val troubleShootViewModel: TroubleShootSharedViewModel,
    private val activity: MainActivity,
    private val setSaveState: (String, String, Boolean) -> Unit,
    private val chatButtonViewModel: ChatButtonViewModel
) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        handleHomeEvent(value)
    }

    private fun handleHomeEvent(event: UiEvent) {
        // Logging comes before dispatch, so every event is recorded by its toString form,
        // including events that fall to the else branch.
        CMAAnalytics.logAction("HomeViewModel", event.toString())

        when (event) {
            is UiEvent.NavigateTo -> navigateTo(event.route)
            is UiEvent.AddTroubleshootData -> troubleShootViewModel.addTroubleShootData(event.troubleShootData)
            is UiEvent.UpdateExtenderCount -> troubleShootViewModel.setExtenderMoreThanOne(event.value)
            is UiEvent.OpenTab -> openUrlInCustomTab(activity, event.url)
            is UiEvent.SetSaveState -> setSaveState(event.key, event.data, true)
            is UiEvent.LaunchChat -> {
                // Chat is initialized before callAsaap is run. Both calls read eoid and mauiToken
                // when the event is handled, not when the handler was built.
                asaapInitialize(
                    getRequestContextProvider(
                        chatButtonViewModel.eoid.value,
                        event.chatIntent
                    ),
                    chatButtonViewModel.mauiToken.value,
                    activity
                )
                callAsaap(
                    chatButtonViewModel.eoid.value,
                    chatButtonViewModel.mauiToken.value,
                    event.chatIntent,
                    chatButtonViewModel.isAsappAvailable(),
                    activity
                )
            }
            is UiEvent.LaunchDialer -> {
                // DIAL opens the dialer with the number filled in but does not place the call. For
                // example, phoneNumber 5551234 becomes tel:5551234.
                val intent = Intent("android.intent.action.DIAL").apply {
                    data = Uri.parse("tel:" + event.phoneNumber)
                }
                activity.startActivity(intent)
            }

            else -> Unit
        }
    }
}
