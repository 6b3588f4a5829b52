/*
 * Wraps the status-button tap in a callable object that forwards to onWifiStatusClicked. Taps that
 * arrive within one second of the last accepted tap are dropped.
 */
package app.extenders

import androidx.compose.runtime.MutableLongState

import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.feature_mywifi.data.model.DeviceModel

import app.wifi.extender.ConnectionState as WifiStatus

import app.restart.TroubleShootSharedViewModel as SharedViewModel

class WifiOptionClickAction(
    private val timestampState: MutableLongState,
    private val onNavigateTo: (String) -> Unit,
    private val wifiStatus: WifiStatus,
    private val sharedViewModel: SharedViewModel,
    private val deviceModel: DeviceModel,
    private val setSaveState: (String, String, Boolean) -> Unit,
    private val outageCard: Card
) : () -> Unit {
    /**
     * Implementing () -> Unit lets an instance be passed directly as an onClick lambda.
     */
    override fun invoke() = onClickDebounced()

    // Ignores clicks arriving within one second of the last accepted click
    fun onClickDebounced() {
        val currentTime = System.currentTimeMillis()
        // Example: a tap accepted at 5000 ms means a tap at 5800 is ignored (800 ≤ 1000) and one
        // at 6100 passes. Ignored taps leave the stored time unchanged.
        if (currentTime - timestampState.longValue > 1000) {
            timestampState.longValue = currentTime
            onWifiStatusClicked(
                onNavigateTo = onNavigateTo,
                wifiStatus = wifiStatus,
                sharedViewModel = sharedViewModel,
                deviceModel = deviceModel,
                setSaveState = setSaveState,
                outageCard = outageCard
            )
        }
    }
}
