/*
 * Maps each network point's router status to a screen load status on the view model's flow and a
 * matching gateway color; a null point or router detail leaves both untouched.
 */
package app.spotlight

import network.ScreenLoadStatus
import app.theme.ColorPalette
import app.wifi.extender.ConnectionState
import com.zentano.cma.core.data.local.model.NetworkPoint
import kotlinx.coroutines.flow.FlowCollector

/**
 * NetworkPointCollector handles network point updates.
 * Updates connection status and gateway state accordingly.
 */
class NetworkPointCollector(private val viewModel: HomeViewModel) : FlowCollector<NetworkPoint?> {

    override suspend fun emit(value: NetworkPoint?) {
        onNetworkPoint(value)
    }

    suspend fun onNetworkPoint(networkPoint: NetworkPoint?) {
        if (networkPoint?.routerDetail != null) {
            // A missing status is compared as an empty string
            val connectionState = networkPoint.routerDetail.status ?: ""
            // Only Failed or Offline text counts as failure; any other value, including the empty
            // fallback for a null status, is treated as connected.
            if (connectionState == ConnectionState.Failed.toString() ||
                connectionState == ConnectionState.Offline.toString()
            ) {
                viewModel.networkStatusFlow.emit(ScreenLoadStatus.Failure)
                viewModel.gatewayStatusState.value = ColorPalette.onSurfaceInverse
            } else {
                viewModel.networkStatusFlow.emit(ScreenLoadStatus.Connected)
                viewModel.gatewayStatusState.value = ColorPalette.surfaceContainerLow
            }
        }
    }
}
