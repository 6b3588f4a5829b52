/*
 * Compose modifier that makes an element clickable without a ripple. On a debounced click it logs
 * analytics, hands the current device's details to the troubleshoot view model, disables app
 * restart and navigates to the gateway manual restart screen. The modifier chooses the route and
 * the caller's callback only receives it. Because it uses composed, each element gets its own
 * click timestamp and interaction source.
 */
package tvhome

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.restart2.ConnectionStatus
import app.restart2.DeviceInfo
import app.navigation.HomeTargets
import app.navigation.NavRoute
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import app.logging.Logger
import app.restart.TroubleShootSharedViewModel

/**
 * Extension that applies clickable with no ripple.
 * onNavigateToDestination: callback with desti route.
 */
fun Modifier.noRippleClickable(
    enabled: Boolean,
    analyticsName: String,
    troubleShootViewModel: TroubleShootSharedViewModel,
    tvHomeViewModel : TvHomeViewModel,
    onNavigateToDestination: (String) -> Unit
): Modifier = composed {
    // Starts at 0, so the first click passes the debounce, since the current time is far beyond
    // 1000 ms.
    val lastClickTime = remember { mutableLongStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }

    this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = {
            val now = System.currentTimeMillis()
            if (now - lastClickTime.longValue > 1000) { // 1 second debounce
                lastClickTime.longValue = now
                Logger.withTag("szzz").log(" let's fix it clicked.")
                // Log click/action for analytics
                CMAAnalytics.logAction(analyticsName, "onclick-let's fix it")
                // Null model fields become empty strings, so DeviceInfo is still built when the
                // model has no name, type or MAC.
                val deviceInfo = DeviceInfo(
                    deviceName = AppState.deviceModel.cmaDisplayName ?: "",
                    deviceModel = AppState.deviceModel.cmaEquipmentType ?: "",
                    macAddress = AppState.deviceModel.deviceMac ?: "",
                    connectionStatus = ConnectionStatus.Default
                )
                troubleShootViewModel.addTroubleShootData(deviceInfo)
                tvHomeViewModel.setAppRestartEnabled(false)
                // Navigate to destination
                onNavigateToDestination(NavRoute.GatewayManualRestartScreen.route)
            }
        }
    )

}
