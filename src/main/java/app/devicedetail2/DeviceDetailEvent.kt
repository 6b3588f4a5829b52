/*
 * Events for the device detail screen: a request to change a device's pause status, and the two
 * outcomes of a save.
 */
package app.devicedetail2

import com.zentano.cma.core.data.local.model.DeviceWithProfile

sealed class DeviceDetailEvent {
    /**
     * Carries both the device's separate identifiers and its full source record.
     */
    data class UpdatePauseStatus(
        val pid: Int,
        val mac: String,
        val duration: String,
        val isPause: Boolean,
        val sourceDevice: DeviceWithProfile,
    ) : DeviceDetailEvent()

    data object OnSaveFailure : DeviceDetailEvent()

    data object OnSaveSuccess : DeviceDetailEvent()
}
