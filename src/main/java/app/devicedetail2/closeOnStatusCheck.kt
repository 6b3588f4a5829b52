/*
 * Invokes the callback only when the ping state is Failed or Offline; every other connection state
 * does nothing.
 */
package app.devicedetail2

import androidx.compose.runtime.State
import app.wifi.extender.ConnectionState

private fun closeOnStatusCheck(callback: () -> Unit, connection: State<ConnectionState>) {
    if (DeviceDetailScreen.getPingState(connection) == ConnectionState.Failed
        || DeviceDetailScreen.getPingState(connection) == ConnectionState.Offline
    ) {
        callback()
    }
}
