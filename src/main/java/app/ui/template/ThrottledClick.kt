package app.ui.template

import androidx.compose.runtime.MutableLongState

/**
 * Forwards a click only if more than one second has passed since the last forwarded one.
 */
class ThrottledClick(
    private val timestamp: MutableLongState,
    private val onClick: () -> Unit
) : () -> Unit {

    private fun invokeIfDelayPassed() {
        val now = System.currentTimeMillis()
        // Strictly greater: last 5000, tap at 6000 dropped, 6001 forwarded. Dropped taps leave the
        // timestamp unchanged.
        if (now - timestamp.longValue > 1000L) {
            timestamp.longValue = now
            onClick.invoke()
        }
    }

    override fun invoke() {
        invokeIfDelayPassed()
    }
}
