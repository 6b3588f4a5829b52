package editdevice

/**
 * class that holds data for EditDeviceScreen UI
 *
 * @param isLoading True if some task is in progress
 * @param isSaveSuccess True if the device changes were saved
 * */
data class EditDeviceState(
    val isLoading: Boolean = false,
    val isSaveFailed: Boolean = false,
    val isSaveSuccess: Boolean = false
)
