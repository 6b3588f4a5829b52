/*
 * Logs the "device_activity_api_failed" analytics screen event only when the profile at index has
 * no top devices and exactly zero total connected hours.
 */
package app.ui.components

import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.data.local.model.topDevices
import com.zentano.cma.core.data.local.model.totalConnectedHours
import com.zentano.cma.core.util.CMAAnalytics

class DeviceActivityFailureLogger(
    private val list: List<ProfileNode>,
    private val index: Int
) {
    operator fun invoke() {
        if (list[index].topDevices.isEmpty() && list[index].totalConnectedHours == 0.0) {
            CMAAnalytics.logScreen("device_activity_api_failed")
        }
    }
}
