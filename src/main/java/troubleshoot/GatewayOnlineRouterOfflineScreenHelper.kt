/*
 * Renders a troubleshooting screen from the shared CommonContent layout, filling its title and
 * three descriptions from string resources with the model name and account type label. A screen
 * view is logged once when the screen enters composition. The card button builds an Offline
 * DeviceInfo from the current AppState device fields and stores it in the shared view model before
 * navigating to the manual restart route. The action button goes to the caller's callback, and
 * dismiss triggers the system back dispatcher.
 */
package troubleshoot

import com.zentano.cma.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.ConnectionStatus
import app.restart2.DeviceInfo
import app.restart2.getAccountTypeLabel
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics

@Composable
fun GatewayOnlineRouterOfflineScreen(
    onNavigate: (route: String) -> Unit = {},
    sharedViewModel: TroubleShootSharedViewModel,
    onActionButtonClick: () -> Unit = {},
    modelName: String = ""
) {

    val context = LocalContext.current

    // Keyed on Unit, so the effect runs once each time the screen enters composition and not on
    // recompositions.
    LaunchedEffect (Unit) {
        CMAAnalytics.logScreen("wifi_modem_online_router_offline")
    }

    // This is null when no owner is provided, and the onDismiss handler below then does nothing.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // The value starts at 600.dp until the first size callback replaces it. It is held in state,
    // so each change recomposes CommonContent with the new value.
    var maxWidthDp by remember { mutableStateOf(600.dp) }
    val density = LocalDensity.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { size ->
                // store pixel height, convert to Dp for maxWidth usage
                maxWidthDp = with(density) { size.height.toDp() }
            }
            .verticalScroll(rememberScrollState())
    ) {
        // getAccountTypeLabel runs once for each description on every composition. desc1 takes two
        // format arguments, the model name and then the label, while desc2 and desc3 take only the
        // label.
        CommonContent(
            maxWidth = maxWidthDp,
            title = stringResource(R.string.troubleshoot_router_offline_title),
            desc1 = stringResource(
                R.string.troubleshoot_router_offline_des_1,
                modelName,
                getAccountTypeLabel(context)
            ),
            desc2 = stringResource(
                R.string.troubleshoot_router_offline_des_2,
                getAccountTypeLabel(context)
            ),
            desc3 = stringResource(
                R.string.troubleshoot_router_offline_des_3,
                getAccountTypeLabel(context)
            ),
            firstBtn = stringResource(R.string.troubleshoot_manual_restart_button),
            onCardButtonClick = {
                onSubmitDeviceInfo(sharedViewModel, onNavigate)
            },
            onActionButtonClick = {
                onActionButtonClick.invoke()
            },
            onDismiss = { onBackPressedDispatcher?.onBackPressed() },
            isShowProgressBar = false,
            screenName = "OPTAPP_WIFIPAGE", isBackButtonTopRow = true
        )
    }

}

/**
 * Each AppState field falls back to an empty string when it is null, so DeviceInfo always gets
 * non-null values. The status is always Offline, whatever the device's real state.
 */
private fun onSubmitDeviceInfo(sharedViewModel: TroubleShootSharedViewModel, onNavigate: (route: String) -> Unit) {
    var cmaDisplayName = AppState.deviceModel.cmaDisplayName ?: ""
    val deviceIconModelName = (AppState.deviceModel.cmaEquipmentType ?: "")
    val deviceMac = (AppState.deviceModel.deviceMac ?: "")
    val deviceInfo = DeviceInfo(cmaDisplayName, deviceIconModelName, deviceMac, ConnectionStatus.Offline)
    // The data goes to the shared view model before navigation, so it is already stored when the
    // manual restart route is requested.
    sharedViewModel.addTroubleShootData(deviceInfo)
    onNavigate(NavRoute.GatewayManualRestartScreen.route)
}
