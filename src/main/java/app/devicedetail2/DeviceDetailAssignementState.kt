package app.devicedetail2

/**
 * Assignment state of the device detail screen
 */
data class DeviceDetailAssignementState(
    var isDeviceAssignmentUpdated: Boolean = false,
)
