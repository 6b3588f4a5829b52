/*
 * Wraps a callback so that repeated taps within one second are dropped.
 */
package app.ui.components

import androidx.compose.runtime.MutableLongState

internal class ThrottledClickListener(
    private val lastClickTime: MutableLongState,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // The gap must be strictly over 1000 ms: after an accepted tap at 5000, a tap at 6000 is
        // dropped and one at 6001 runs.
        if (currentTime - lastClickTime.longValue > 1000L) {
            lastClickTime.longValue = currentTime
            onClick()
        }
    }
}
