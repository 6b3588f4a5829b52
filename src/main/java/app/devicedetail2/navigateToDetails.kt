/*
 * Records the tapped item position, then after a short pause starts the sliding navigation
 * animation unless animation was disabled. Finally it sets and logs the device-details screen
 * name.
 */
package app.devicedetail2

import androidx.compose.ui.geometry.Offset
import app.cache.networkpoint.ItemNavigationAnim
import com.zentano.cma.core.util.CMAAnalytics
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

private suspend fun navigateToDetails(viewModel: DeviceDetailViewModel, position: Offset, name: Ref.ObjectRef<String>) {
    viewModel.getAnimationState().itemPosition.value = position
    delay(10)
    if (viewModel.getAnimationState().disableAnimation.value == false) {
        viewModel.getAnimationState().itemNavigationAnim.value = ItemNavigationAnim.Sliding
    }
    // Writing into the shared holder lets every other user of the same Ref see the new screen
    // name.
    name.element = "wifi_device_details"
    CMAAnalytics.logScreen("wifi_device_details")
    viewModel.logScreen(name.element)
}
