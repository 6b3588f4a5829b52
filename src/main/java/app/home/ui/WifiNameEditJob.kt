/*
 * Logs the screen, then suspends collecting the view model's events; on a dismiss event,
 * WifiNameCollector hides the sheet and triggers a back press.
 */
package app.home.ui

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.MutableState
import com.zentano.cma.core.util.CMAAnalytics

/** Coroutine body for wifi name edit event handling. */
suspend fun wifiNameEditJob(
    viewModel: EditNetworkPointViewModel,
    state: MutableState<Boolean>,
    backDispatcher: OnBackPressedDispatcher?,
) {
    CMAAnalytics.logScreen("wifi_edit_networkpoint_name")
    viewModel.eventFlow.collect(WifiNameCollector(viewModel, state, backDispatcher))
}
