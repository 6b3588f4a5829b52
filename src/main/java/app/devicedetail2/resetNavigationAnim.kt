/*
 * Resets the item navigation animation to Idle, except for the weak-signal troubleshooting topic,
 * which runs the callback instead.
 */
package app.devicedetail2

import app.cache.networkpoint.ItemNavigationAnim

private fun resetNavigationAnim(viewModel: DeviceDetailViewModel, topic: String, callback: () -> Unit) {
    if (topic != "TROUBLE_SHOOT_WEAK_SIGNAL_DEVICES") {
        viewModel.getAnimationState().itemNavigationAnim.value = ItemNavigationAnim.Idle
    } else {
        callback()
    }
}
