/*
 * Sets and logs the device-details screen name, then suspends while collecting the access-profile
 * flow. Save outcomes keep updating the given state until the flow completes or the coroutine is
 * cancelled.
 */
package app.devicedetail2

import androidx.compose.runtime.MutableState
import com.zentano.cma.core.util.CMAAnalytics
import kotlin.jvm.internal.Ref

internal suspend fun observeAccessProfile(
    viewModel: DeviceDetailViewModel,
    name: Ref.ObjectRef<String>,
    state: MutableState<Boolean>,
    callback: () -> Unit,
) {
    name.element = "wifi_device_details"
    CMAAnalytics.logScreen("wifi_device_details")
    viewModel.getAccessProfileFlow().collect(AccessProfileCollector(state, callback))
}
