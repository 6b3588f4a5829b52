/*
 * Refreshes the device list first when device assignment is flagged, then starts observing the
 * given device.
 */
package app.devicedetail2

import com.zentano.cma.core.data.local.AppState

internal suspend fun deviceAssignmentCheck(viewModel: DeviceDetailViewModel, deviceId: String) {
    if (AppState.isDeviceAsignment) {
        viewModel.fetchDevices()
    }
    viewModel.observeDevice(deviceId)
}
