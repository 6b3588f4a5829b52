/*
 * Wraps a click action and drops any click that comes within 1000 ms of the last accepted one.
 */
package app.ui.components

import androidx.compose.runtime.MutableLongState

class DebounceClick(
    private val lastClickTime: MutableLongState,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Dropped clicks leave the stored time unchanged.
        if (currentTime - lastClickTime.longValue > 1000) {
            lastClickTime.longValue = currentTime
            onClick()
        }
    }
}
