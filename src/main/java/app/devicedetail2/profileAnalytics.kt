/*
 * Enables app restart, then logs a profile-assignment retrieval failure screen. The log happens
 * only when profile management is supported and either the assignment was updated or the device
 * has no profiles.
 */
package app.devicedetail2

import androidx.compose.runtime.State
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.WiFiUtils

private fun profileAnalytics(
    viewModel: DeviceDetailViewModel,
    assignment: DeviceDetailAssignmentState,
    deviceState: State<DeviceDetailState>,
) {
    viewModel.setAppRestartEnabled(true)
    if (WiFiUtils().isProfileManagementSupported() &&
        (assignment.isDeviceAssignmentUpdated || DeviceDetailScreen.getProfiles(deviceState).isEmpty())
    ) {
        CMAAnalytics.logScreen("device_details_profile_assignment_data_retrieval_failed")
    }
}
