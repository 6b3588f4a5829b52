package app.devicedetail2

import app.cache.networkpoint.ItemNavigationAnim

/**
 * Sets the navigation animation to Idle for every topic except weak-signal troubleshooting, where
 * only the callback runs.
 */
private fun resetNavigationAnimCheck(viewModel: DeviceDetailViewModel, topic: String, callback: () -> Unit) {
    if (topic != "TROUBLE_SHOOT_WEAK_SIGNAL_DEVICES") {
        viewModel.getAnimationState().itemNavigationAnim.value = ItemNavigationAnim.Idle
    } else {
        callback()
    }
}
