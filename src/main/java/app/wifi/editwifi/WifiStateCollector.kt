/*
 * Reacts to EditWifiScreen's one-time events. A successful save logs analytics and enables swiping
 * on the shared sheet, a save error logs, opens the sheet and reports FailureComplete back, and
 * NavigateBack goes home.
 */
package app.wifi.editwifi

import app.ui.components.ExtendedBottomSheetState
import app.navigation.NavRoute.WifiListingScreenToHome
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles one-time events from the view model. Any event other than SaveSucceeded, ShowSaveError
 * or NavigateBack is ignored.
 */
class WifiStateCollector(
    private val sheetState: ExtendedBottomSheetState,
    private val viewModel: EditWifiViewModel,
    private val navigateHome: (String) -> Unit
): FlowCollector<EditWifiEvent> {

    override suspend fun emit(value: EditWifiEvent) {
        when (value) {
            is EditWifiEvent.SaveSucceeded -> {
                CMAAnalytics.logScreen("wifi_edit_network_success")
                sheetState.isSwipeEnabled = true
            }
            is EditWifiEvent.ShowSaveError -> {
                CMAAnalytics.logScreen("wifi_edit_network_fail")
                // isOpen is set before FailureComplete goes back to the view model.
                sheetState.isOpen = true
                viewModel.onEvent(EditWifiEvent.FailureComplete)
            }
            is EditWifiEvent.NavigateBack -> {
                navigateHome(WifiListingScreenToHome.route)
            }
            else -> {}
        }
    }
}
