package app.wifi.editwifi

import app.ui.components.ExtendedBottomSheetState
import app.navigation.WifiListingScreenToHome
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles one-time events from the view model. Any event other than Success, Failure or
 * NavigateHome is ignored.
 */
class WifiStateCollector(
    private val sheetState: ExtendedBottomSheetState,
    private val viewModel: EditWifiViewModel,
    private val navigateHome: (String) -> Unit
): FlowCollector<EditWifiEvent> {

    override suspend fun emit(value: EditWifiEvent) {
        when (value) {
            is EditWifiEvent.Success -> {
                CMAAnalytics.logScreen("wifi_edit_network_success")
                // On success the sheet can be swiped away instead of being reopened.
                sheetState.enableSwipe(true)
            }
            is EditWifiEvent.Failure -> {
                CMAAnalytics.logScreen("wifi_edit_network_fail")
                sheetState.show(true)
                // The failure is acknowledged only after the sheet has been shown.
                viewModel.onEvent(EditWifiEvent.FailureShown)
            }
            is EditWifiEvent.NavigateHome -> {
                navigateHome(WifiListingScreenToHome.route)
            }
            else -> {}
        }
    }
}
