/*
 * A click action that calls onEditWifiClick at most once per second, using a shared timestamp
 * state.
 */
package app.extenders

import androidx.compose.runtime.MutableLongState

class ThrottledClickAction(
    private val timestamp: MutableLongState,
    private val callback: Function1<*, *>,
) : () -> Unit {
    override fun invoke() {
        throttleClick()
    }

    private fun throttleClick() {
        val currentTime = System.currentTimeMillis()
        // Example: with a last click at 5000 and now 5800, the difference is 800, so the click is
        // dropped; at 6001 it would run.
        if (currentTime - timestamp.longValue > 1000L) {
            timestamp.longValue = currentTime
            onEditWifiClick(callback)
        }
    }
}
