/*
 * After a 400 ms pause, runs the callback if the item navigation animation is Idle; otherwise it
 * marks the animation Playing instead of navigating.
 */
package app.devicedetail2

import app.cache.networkpoint.ItemNavigationAnim
import kotlinx.coroutines.delay

private suspend fun navigateAfterDelay(viewModel: DeviceDetailViewModel, callback: () -> Unit) {
    delay(400)
    if (viewModel.getAnimationState().itemNavigationAnim.value == ItemNavigationAnim.Idle) {
        callback()
    } else {
        viewModel.getAnimationState().itemNavigationAnim.value = ItemNavigationAnim.Playing
    }
}
