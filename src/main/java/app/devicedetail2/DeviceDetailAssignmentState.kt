package app.devicedetail2

import androidx.compose.runtime.mutableStateOf

/**
 * Assignment state of the device detail screen
 */
data class DeviceDetailAssignmentState(
    var isDeviceAssignmentUpdated: Boolean = false,
) {
    // The progress of an owner change as its status banner shows it (see StatusBanner): saving, saved, failed.
    // Compose state, so reading one in composition subscribes to it; not part of equals.
    private val updatedVisible = mutableStateOf(false)
    private val successVisible = mutableStateOf(false)
    private val errorVisible = mutableStateOf(false)

    val isUpdatedVisible: Boolean get() = updatedVisible.value
    val isSuccessVisible: Boolean get() = successVisible.value
    val isErrorVisible: Boolean get() = errorVisible.value

    fun setUpdatedVisible(visible: Boolean) {
        updatedVisible.value = visible
    }

    fun setSuccessVisible(visible: Boolean) {
        successVisible.value = visible
    }

    fun setErrorVisible(visible: Boolean) {
        errorVisible.value = visible
    }
}
